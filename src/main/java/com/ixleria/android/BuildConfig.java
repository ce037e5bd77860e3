package com.ixleria.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixleria.android";
  public static final String BUILD_TYPE = "product";
  public static final String FLAVOR = "guanfang";
  public static final int VERSION_CODE = 360;
  public static final String VERSION_NAME = "3.6.0";
  public static final String IMKEY = "YOUR_IM_KEY";
  public static final byte API_ENV = 3;
}
