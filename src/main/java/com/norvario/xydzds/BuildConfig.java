package com.norvario.xydzds;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norvario.xydzds";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 185;
  public static final String VERSION_NAME = "1.8.5";
  public static final String OAK = "YOUR_APP_KEY";
  public static final String UTSVersion = "37333930424335";
}
