package com.velmetra.dataplicity.management.dataplicity.hydip;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velmetra.dataplicity.management.dataplicity.hydip";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.114.5";
  public static final int VERSION_CODE = 75;
  public static final String testUserLogin1 = "test.user@mail.example";
  public static final String testUserPassword1 = "PLACEHOLDER_PASSWORD";
}
