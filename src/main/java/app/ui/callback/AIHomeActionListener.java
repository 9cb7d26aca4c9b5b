/*
 * Routes home-screen events: authorization results, confirm taps on dialogs, and microphone audio
 * buffers. The mode field picks what a confirm tap does. onSuccess installs a new mode 2 instance
 * as the tip dialog's listener, so confirming that tip runs the default branch of onConfirm.
 * onAudioData needs activity.aiHandle to be set; it cuts each buffer into frames and writes them
 * to that handle through AiHelper, with a read after every write.
 */
package app.ui.callback;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.iflytek.aikit.core.AiAudio;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.aikit.core.AiStatus;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.QRCodeScanActivity;
import com.selviro.aitrans.R;

import java.util.Arrays;

import app.dialog2.ConfirmCallback;
import app.misc.AudioListener;
import app.speech.AuthCallback;
import app.util.AppUtils;
import app.widget.support.Dispatcher;
import util.Logger;

public final class AIHomeActionListener implements AudioListener, ConfirmCallback, AuthCallback {
    /**
     * Value 1 makes onConfirm open the QR scanner; any other value makes it run a
     * CallbackDispatcher of mode 1 through runWhenAuthorized.
     */
    public final int mode;

    public final AIHomeActivity activity;

    public AIHomeActionListener(AIHomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onSuccess() {
        activity.dismissLoadingDialog();
        // tipDialog is a single instance on the activity. It is only reconfigured and shown when
        // not already visible, so a repeated success callback does not show it twice.
        if (!activity.tipDialog.isShowing()) {
            activity.tipDialog.iconRes = 0;
            activity.tipDialog.setCancelable(true);
            activity.tipDialog.showCancel = false;
            activity.tipDialog.title = activity.getString(R.string.tip);
            activity.tipDialog.message = activity.getString(R.string.auth_success);
            // Mode 2 reaches the default branch of onConfirm, so confirming the success tip calls
            // runWhenAuthorized.
            activity.tipDialog.listener = new AIHomeActionListener(activity, 2);
            activity.tipDialog.show(activity.getSupportFragmentManager(), activity.tag);
        }
    }

    @Override
    public final void onError(int errorCode) {
        activity.dismissLoadingDialog();
        // Error 102 and every other code both end in the same showAuthFailDialog call.
        if (errorCode == 102) {
            String msg = activity.getString(R.string.license_used);
            activity.showAuthFailDialog();
        } else {
            String msg = activity.getString(R.string.auth_fail);
            activity.showAuthFailDialog();
        }
    }

    @Override
    public final void onConfirm() {
        switch (mode) {
            default -> {
                activity.runWhenAuthorized(new CallbackDispatcher(1, this));
            }
            case 1 -> {
                Intent intent = new Intent(activity, QRCodeScanActivity.class);
                boolean needsPermission = false;
                // Without camera permission, a tip is shown first and a Dispatcher of mode 16
                // carries the scanner intent. Otherwise the intent goes straight to
                // permissionLauncher.
                if (AppUtils.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    needsPermission = true;
                }
                if (needsPermission) {
                    activity.showTipDialog(activity.getString(R.string.camera_permission_prompt), new Dispatcher(activity, 16, intent));
                } else {
                    activity.permissionLauncher.launch(intent);
                }
            }
        }
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onAudioData(byte[] data) {
        if (data.length == 0) {
            return;
        }
        AiHandle aiHandle = activity.aiHandle;
        // Without a handle on the activity there is nowhere to write, so the whole buffer is
        // dropped.
        if (data.length == 0 || aiHandle == null) {
            return;
        }
        // offset counts frames, not bytes; a frame's first byte is offset * frameSize.
        int offset = 0, totalLen = data.length;
        //分片大小
        final int frameSize = 10 * 32;
        // Example with a 700-byte buffer: bytes 0–320 are sent as BEGIN, 320–640 as CONTINUE, and
        // the last 60 bytes as END. A buffer of 320 bytes or less is a single frame marked BEGIN,
        // because the offset == 0 test comes first.
        while (totalLen > 0) {
            byte[] frame = Arrays.copyOfRange(data, offset * frameSize, offset * frameSize + (totalLen >= frameSize ? frameSize : totalLen));
            totalLen -= frame.length;
            AiStatus status = offset == 0 ? AiStatus.BEGIN : totalLen == 0 ? AiStatus.END : AiStatus.CONTINUE;
            offset++;

            AiRequest.Builder requestBuilder = AiRequest.builder();
            // 典型用法，传入音频数据和音频格式
            requestBuilder.payload(AiAudio.get("wav").data(frame).status(status).valid());

            int ret = AiHelper.getInst().write(requestBuilder.build(), aiHandle);
            // A failed write or read returns at once, and the rest of this buffer's frames are not
            // sent.
            if (ret != 0) {
                Logger.error(activity.tag, "write失败：" + ret);
                return;
            }
            // Each written frame is followed by a read on the same handle, using a fixed key.
            ret = AiHelper.getInst().read("e867a88f2", aiHandle);
            if (ret != 0) {
                Logger.error(activity.tag, "read失败：" + ret);
                return;
            }
        }
    }

    @Override
    public final void onVolumeLevel(double volume) {
    }
}
