/*
 * Receives WeChat SDK sign-in callbacks. Each incoming intent, whether from creation or from reuse
 * of the activity, goes to the SDK, which calls onReq or onResp. onResp closes the screen and, for
 * auth responses, either reports failure to the shared WechatSession or exchanges the returned
 * code for an access token through OkHttp. The reply is handled asynchronously by a dispatcher
 * bound to the session.
 */
package com.selviro.ai.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.dispatch.AppCallbackDispatcher;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.speech.SettingsHolder;
import app.speech.WechatSession;
import app.speech.SessionHolder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import util.Logger;

/**
 * 微信登录回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, SettingsHolder.settings.wxAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent, so later reads see this one rather than
        // the launch intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        Logger.info("WXEntryActivity", "onReq " + baseReq);
    }

    /**
     * 处理微信授权登录的结果
     *
     * @param baseResp 微信返回的响应
     */
    @Override
    public final void onResp(BaseResp baseResp) {
        // finish only schedules the close, so the rest of the method still runs.
        finish();
        Logger.info("WXEntryActivity", "onResp " + baseResp);
        WechatSession session = SessionHolder.session;
        // 类型 1 为授权登录
        if (baseResp.getType() == 1) {
            int errCode = baseResp.errCode;
            // SDK error codes: -4 means the user denied, -2 means the user cancelled, 0 means
            // success, and any other code takes the generic failure path.
            if (errCode == -4) {
                Logger.info("ThirdLoginManager", "\u7528\u6237\u62d2\u7edd\u6388\u6743");
                session.onError("\u7528\u6237\u62d2\u7edd\u6388\u6743");
            } else if (errCode == -2) {
                Logger.info("ThirdLoginManager", "\u7528\u6237\u53d6\u6d88\u6388\u6743");
                session.onError("\u7528\u6237\u53d6\u6d88\u6388\u6743");
            } else if (errCode == 0) {
                // The cast holds because a type 1 response is a SendAuth.Resp.
                String code = ((SendAuth.Resp) baseResp).code;
                Logger.info("ThirdLoginManager", "code received");
                String url = net.api.OriginalSoundApiProvider.weChatBaseUrl + "sns/oauth2/access_token?appid=" + session.appId
                        + "&secret=" + session.appSecret
                        + "&code=" + code + "&grant_type=authorization_code";
                OkHttpClient client = new OkHttpClient();
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();
                // Enqueued rather than executed, so the token request runs on OkHttp's threads and
                // this method returns without waiting.
                client.newCall(request).enqueue(new AppCallbackDispatcher(21, session));
            } else {
                Logger.info("ThirdLoginManager", "\u6388\u6743\u5931\u8d25");
                session.onError("\u6388\u6743\u5931\u8d25");
            }
        }
    }

}
