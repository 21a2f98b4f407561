package com.eltetix.mingchao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eltetix.mingchao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "withTinker";
  public static final int VERSION_CODE = 183728903;
  public static final String VERSION_NAME = "3.8.0";
}
