package io.primer.android.configuration;

/**
 * The build config for io.primer.android.configuration.
 */
public final class BuildConfig {
  // Fields from build type: release
  /**
   * Build type.
   */
  public static final String BUILD_TYPE = "release";
  /**
   * Current build version.
   */
  public static final String SDK_VERSION_STRING = "2.40.0-SNAPSHOT";
  // Field from the project
  public static final boolean DEBUG = false;
  /**
   * Library package name.
   */
  public static final String LIBRARY_PACKAGE_NAME = "io.primer.android.configuration";
}
