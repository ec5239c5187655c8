package com.solbeno.oenoflow;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pall.oenoflow";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pallProd";
  public static final int VERSION_CODE = 62;
  public static final String VERSION_NAME = "1.5.0";
}
