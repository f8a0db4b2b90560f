/*
 * Static state for the web view interop flow: a callbacks helper, a logger tagged
 * "WebviewInteropActivity", an insertion-ordered map of pending results, and the last result.
 */
package io.primer.android.internal;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class WebviewInteropConstants {
  public static final WebviewInteropHelper webviewInteropCallbacks = new WebviewInteropHelper();
  public static final Logger logger = new Logger("WebviewInteropActivity");
  public static final Map pendingResults = new LinkedHashMap();
  public static String lastResult;
}
