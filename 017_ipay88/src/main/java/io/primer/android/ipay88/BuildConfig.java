package io.primer.android.ipay88;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String SDK_GROUP_ID = "io.primer";
  
  public static final String SDK_VERSION_STRING = "3.0.0-beta.6";
  
  public static final boolean DEBUG = false;
  
  public static final String BUILD_TYPE = "release";
  
  public static final String LIBRARY_PACKAGE_NAME = "io.primer.android.ipay88";
}
