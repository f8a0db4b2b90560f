package io.primer.android.ipay88;

/**
 * Build configuration constants for the iPay88 library module.
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "io.primer.android.ipay88";
  public static final String SDK_VERSION_STRING = "2.40.0-SNAPSHOT";
  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
