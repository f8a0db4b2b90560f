package io.primer.android.clientSessionActions;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final java.lang.String LIBRARY_PACKAGE_NAME = "io.primer.android.clientSessionActions";
  public static final java.lang.String BUILD_TYPE = "release";
  public static final java.lang.String SDK_VERSION_STRING = "2.38.1";
}
