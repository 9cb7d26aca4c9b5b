package app.dispatch;

import com.iflytek.aikit.core.CoreListener;

import util.Logger;

/**
 * The AIKit core listener of the SDK init (AssetCopier.coreListener): logs the authorization result and
 * other status codes, as FeatureAi's coreListener does.
 */
public final class SdkCoreListener implements CoreListener {
    public final int kind;

    public SdkCoreListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAuthStateChange(CoreListener.ErrType type, int code) {
        if (type == CoreListener.ErrType.AUTH) {
            if (code == 0) {
                Logger.info("FeatureAi", "SDK\u6388\u6743\u6210\u529f");
            } else {
                Logger.warn("FeatureAi", "SDK\u6388\u6743\u5931\u8d25\uff0c\u6388\u6743\u7801\u4e3a:" + code);
            }
            return;
        }
        Logger.logCode("SDK\u72b6\u6001\uff1a" + type, code, "FeatureAi");
    }
}
