package io.primer.android.customTabs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "io.primer.android.customTabs";
  public static final String SDK_VERSION_STRING = "2.36.1";
  public static final boolean DEBUG = false;
}
