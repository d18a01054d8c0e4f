package com.privonex.health.hppatient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.hugs.idoc";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "iDoc";
    public static final int VERSION_CODE = 25;
    public static final String VERSION_NAME = "2.0.25";
    public static final String customAppId = "9864";
    public static final String TabType = "0";
    public static final String groupType = "1";
}
