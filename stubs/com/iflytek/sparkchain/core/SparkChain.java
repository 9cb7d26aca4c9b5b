// Stand-in for the iFlytek SparkChain SDK: init succeeds only with an app id, API key and API secret.
package com.iflytek.sparkchain.core;

import android.content.Context;

public class SparkChain {
    private static final SparkChain INST = new SparkChain();
    private volatile int initCode = Engine.ERR_NOT_INIT;

    public static SparkChain getInst() {
        return INST;
    }

    public synchronized int init(Context context, SparkChainConfig config) {
        boolean ok = context != null && config != null && !Engine.isEmpty(config.appID) && !Engine.isEmpty(config.apiKey) && !Engine.isEmpty(config.apiSecret);
        return initCode = ok ? 0 : Engine.ERR_PARAM;
    }

    public int getInitCode() {
        return initCode;
    }

    public synchronized int unInit() {
        initCode = Engine.ERR_NOT_INIT;
        return 0;
    }
}
