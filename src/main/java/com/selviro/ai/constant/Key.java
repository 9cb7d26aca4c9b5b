package com.selviro.ai.constant;

/**
 * iFlytek credentials for the domestic and the oversea service. None ship with the library: they are empty
 * until the host sets its own with set(...) before FeatureAi.initSDK.
 */
public final class Key {
    private static final String[] APP_ID = {"", ""};
    private static final String[] API_KEY = {"", ""};
    private static final String[] API_SECRET = {"", ""};

    public static void set(boolean oversea, String appId, String apiKey, String apiSecret) {
        int i = oversea ? 1 : 0;
        APP_ID[i] = appId;
        API_KEY[i] = apiKey;
        API_SECRET[i] = apiSecret;
    }

    public static String getIflyAppId(boolean oversea) {
        return APP_ID[oversea ? 1 : 0];
    }

    public static String getIflyApiKey(boolean oversea) {
        return API_KEY[oversea ? 1 : 0];
    }

    public static String getIflyApiSecret(boolean oversea) {
        return API_SECRET[oversea ? 1 : 0];
    }
}
