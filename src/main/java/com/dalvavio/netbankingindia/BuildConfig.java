package com.dalvavio.netbankingindia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dalvavio.netbankingindia";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 740;
  public static final String VERSION_NAME = "120.0";
}
