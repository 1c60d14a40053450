package com.dorromex.analytics.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorromex.analytics.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1351;
  public static final String VERSION_NAME = "v4.3.0.0.gc3b2d06";
}
