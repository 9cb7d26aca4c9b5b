// Host app launcher (the product's host app is not in the repo): privacy confirm, FeatureAi setup, AI home.
package com.selviro.aitrans.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.selviro.ai.FeatureAi;
import com.selviro.aitrans.R;

import app.dialog2.MessageDialogFragment;
import app.misc.Prefs;
import app.ui.callback.MultiCallback;
import net.api.OriginalSoundApiProvider;

/**
 * The launcher screen. When the stored agreement flag is true, it sets up the SDK and opens the AI
 * home two seconds later. Otherwise it shows a policy dialog whose listener is a MultiCallback,
 * and onCreate does nothing further.
 */
public class SplashActivity extends AppCompatActivity {
    /** Server on this machine (the stand-in server of stubs/). */
    public static final String SERVER = "http://127.0.0.1:8765/";
    /** Fixed device id of this test device. */
    public static final String DEVICE_ID = "AA:BB:CC:DD:EE:FF";

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Opens the AI home and then finishes the splash, so pressing back from the home does not
     * return here.
     */
    public final Runnable mainRunnable = () -> {
        FeatureAi.getInstance().startAIHome();
        finish();
    };
    public final MessageDialogFragment policyDialog = new MessageDialogFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.util.AppGlobals.context = getApplicationContext();
        if (Prefs.altInstance == null) {
            Prefs.altInstance = new Prefs(1);
        }
        // The flag defaults to false, so a first launch, or a missing preference, takes the dialog
        // path.
        if (Prefs.altInstance.getBoolean("is_agree_policy", false)) {
            initSdk();
            handler.postDelayed(mainRunnable, 2000L);
            return;
        }
        policyDialog.iconRes = 0;
        // Not cancellable, so back presses and outside taps cannot close the dialog and the user
        // has to answer it.
        policyDialog.setCancelable(false);
        policyDialog.showCancel = true;
        policyDialog.title = getString(R.string.tip);
        policyDialog.message = getString(R.string.agree_policy);
        policyDialog.listener = new MultiCallback(18, this);
        policyDialog.show(getSupportFragmentManager(), "SplashActivity");
    }

    public void initSdk() {
        // Both base URLs are set before FeatureAi.init, and the same server root also prefixes the
        // policy and agreement pages registered for "en".
        OriginalSoundApiProvider.baseUrl = SERVER;
        OriginalSoundApiProvider.weChatBaseUrl = SERVER;
        FeatureAi.getInstance()
                .enableUserModule(true)
                .setShowPolicyAndAgreement(true)
                .addPolicyUrl("en", SERVER + "policy.html")
                .addAgreementUrl("en", SERVER + "agreement.html")
                .setShowContactUs(true)
                .setEnableAudioOutputSettings(true)
                .setEnableVoiceAssistant(true)
                .setAuthType(0)
                .init(getApplicationContext());
        FeatureAi.getInstance().setDeviceId(DEVICE_ID);
    }

    @Override
    protected void onDestroy() {
        // The pending runnable is removed first. If the splash is left during the two-second wait,
        // mainRunnable then neither opens the AI home nor calls finish on a destroyed activity.
        handler.removeCallbacks(mainRunnable);
        super.onDestroy();
    }
}
