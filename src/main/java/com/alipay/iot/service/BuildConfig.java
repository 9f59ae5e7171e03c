package com.alipay.iot.service;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.alipay.iot.service";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 320029019;
    public static final String VERSION_NAME = "1.10.0.29.19";
    public static final Boolean FEATURE_SOUND_SDK_ON = false;
    
	public static final String PROFILE_DATA = "";
	public static final String SIMPLE_TYPE = "NORMAL";
	public static final String NETWORK_ENV="Rel";
}
