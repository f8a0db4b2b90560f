package io.primer.android.core;

public final class BuildConfig {
  /** Whether the build type is debug or not. */
  public final static boolean DEBUG = false;
  /** The library package name. */
  public final static String LIBRARY_PACKAGE_NAME = "io.primer.android.core";
  /** The build type name used to produce this build. */
  public final static String BUILD_TYPE = "release";
  /** The group id the SDK is published under. */
  public final static String SDK_GROUP_ID = "io.primer";
  /** The SDK version. */
  public final static String SDK_VERSION_STRING = "2.52.1-alpha.1";
}
