// Stand-in for the iFlytek SparkChain SDK: init settings.
package com.iflytek.sparkchain.core;

import com.iflytek.sparkchain.core.common.ApiType;

public class SparkChainConfig {
    String appID, apiKey, apiSecret, uid, logPath;
    ApiType apiType = ApiType.TYPE_CH;
    int logLevel;

    public static SparkChainConfig builder() {
        return new SparkChainConfig();
    }

    public SparkChainConfig appID(String v) { appID = v; return this; }

    public SparkChainConfig apiKey(String v) { apiKey = v; return this; }

    public SparkChainConfig apiSecret(String v) { apiSecret = v; return this; }

    public SparkChainConfig uid(String v) { uid = v; return this; }

    public SparkChainConfig apiType(ApiType v) { apiType = v; return this; }

    /**
     * Never read by this stub's init, while the SDK applies its log path and level.
     */
    public SparkChainConfig logPath(String v) { logPath = v; return this; }

    public SparkChainConfig logLevel(int v) { logLevel = v; return this; }
}
