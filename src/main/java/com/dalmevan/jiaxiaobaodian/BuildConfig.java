package com.dalmevan.jiaxiaobaodian;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalmevan.kaolajiakao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kaolajiakao_ali";
  public static final int VERSION_CODE = 191;
  public static final String VERSION_NAME = "1.9.1";
}
