package com.torvivo.hmapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.torvivo.hmapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "jhxMerchant";
    public static final int VERSION_CODE = 41;
    public static final String VERSION_NAME = "1.0.1";
    public static final String SERVER_DOMAIN = "https://api.citymanage.example/new-city-manage/";
    public static final String TOKEN = "cityact";
}
