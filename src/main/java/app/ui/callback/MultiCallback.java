/*
 * Stands in for many small callbacks: it implements several listener interfaces and picks its
 * behaviour by the kind passed in. For each kind it casts target to the object that kind expects.
 * One kind drives several methods, so a caller must pair kind and target correctly; a mismatched
 * target throws ClassCastException at the cast. Shown kinds include 6 and 12 for storage and
 * camera permission, 7 and 8 to leave the register and retrieve-password screens, 10 to delete an
 * interpretation record, 11 to return to login, 13 for the avatar result and 16 and 17 for
 * results. Several default branches assume a SplashActivity, EditPasswordActivity or
 * VoiceAssistantDialog target.
 */
package app.ui.callback;

import android.os.Handler;

import androidx.appcompat.widget.SearchView;

import app.databinding.BindPhoneBinding;
import databinding.EditPasswordBinding;
import app.dialog2.ConfirmCallback;
import app.dialog2.PermissionDialogFragment;
import app.dialog2.SearchTextListener;
import app.dialog2.VoiceAssistantDialog;
import app.misc.AudioListener;
import app.misc.Prefs;
import app.speech.AudioStateHolder;
import app.speech.DatabaseTask;
import app.speech.TtsManagerHolder;
import app.speech.ValueCallback;
import app.user.UserViewCallback;
import util.Logger;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.data.ASRData;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.ui.BindPhoneActivity;
import com.selviro.ai.ui.EditEmailActivity;
import com.selviro.ai.ui.EditPhoneActivity;
import com.selviro.ai.ui.ImageBrowseActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.SimulInterpShowActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.aitrans.R;


public final class MultiCallback implements app.ui.callback.AppCallback, ConfirmCallback, SearchTextListener, UserViewCallback, AudioListener, SearchView.OnQueryTextListener, ValueCallback {
    /**
     * The object this kind acts on; its real type depends on kind and on which method is called.
     */
    public final Object target;
    public final int kind;
    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onResult(Object data) {
        // Kind 16 publishes recognised speech to the chat view model; every other kind, such as 17
        // from the record delete task, only logs the Boolean result.
        switch (kind) {
            case 16:
                ((app.user.LlmChatViewModel)this.target).liveCode.setOrPostValue((ASRData)data);
                return;
            default:
                Logger.debug("SimulInterpShowViewModel", "deleteData " + (Boolean)data);
                return;
        }
    }
    /**
     * No-op, so AppCallback's onFinished and onCancel2 defaults do nothing here.
     */
    @Override
    public final void onOtherAction() {
    }
    @Override
    public final void onStart() {
    }
    @Override
    public final void onCancel() {
        // For kinds 1, 8 and 11 cancel does the same as onConfirm, so either button leaves the
        // screen. Kinds 6, 7, 10 and 12 ignore cancel, and the default closes the splash screen.
        switch (kind) {
        case 1:
            ((BindPhoneActivity) ((app.ui.callback.CallbackDispatcher) target).target).finish();
            break;
        case 6:
        case 7:
            break;
        case 8:
            ((app.ui.callback.RetrievePasswordCallback) target).activity.finish();
            break;
        case 11:
            app.ui.callback.CallbackDispatcher cb = (app.ui.callback.CallbackDispatcher) target;
            app.util.AppUtils.startActivity(((UserInfoMediaCallback)cb.target).activity, com.selviro.ai.ui.LoginActivity.class);
            ((UserInfoMediaCallback)cb.target).activity.finish();
            break;
        case 10:
            break;
        case 12:
            break;
        // Declining on the splash screen finishes it without storing the policy agreement.
        default:
            ((com.selviro.aitrans.ui.SplashActivity) target).finish();
            break;
        }
    }
    @Override
    public final void onSearchTextChanged(String text) {
        // A plus is prepended for display, so a picked "86" shows as "+86".
        switch (kind) {
            case 2:
                ((BindPhoneBinding) ((BindPhoneActivity)this.target).binding).tvCountryCode.setText("+" + text);
                break;
            default:
                ((EditPasswordBinding) ((com.selviro.ai.ui.EditPasswordActivity)this.target).binding).tvPhoneCode.setText("+" + text);
                break;
        }
    }
    @Override
    public final void openAiDraw() {
        // The target must be an AIHomeNavigator; AppCallback.onReady reaches here by default.
        app.util.AppUtils.startActivity(((app.ui.callback.AIHomeNavigator) target).activity, com.selviro.ai.ui.AIDrawActivity.class);
    }
    @Override
    public final void onConfirm() {
        switch (kind) {
        case 1:
            ((BindPhoneActivity) ((app.ui.callback.CallbackDispatcher) target).target).finish();
            break;
        case 6:
            ImageBrowseActivity activity = ((ImageBrowseActivity) target);
            String message = activity.getString(R.string.storage_permission_write_prompt);
            PermissionDialogFragment dlg = activity.permissionDialog;
            // The hint dialog is filled and shown only if not already added, but the permission
            // request below runs either way.
            if (!dlg.isAdded()) {
                dlg.title = activity.getString(R.string.permission_hint);
                dlg.message = message;
                dlg.show(activity.getSupportFragmentManager(), activity.tag);
            }
            // EventDispatcher kind 25, holding this callback, receives the outcome of the storage
            // permission request.
            new app.widget.support.Dispatcher(activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE").request(new app.dispatch.EventDispatcher(25, this));
            break;
        case 7:
            RegisterCallback registerCallback;
            registerCallback = (RegisterCallback) target;
            app.util.AppUtils.startActivity(registerCallback.activity, com.selviro.ai.ui.LoginActivity.class);
            registerCallback.activity.finish();
            break;
        case 8:
            ((app.ui.callback.RetrievePasswordCallback) target).activity.finish();
            break;
        case 10:
            SimulInterpShowActivity showActivity;
            app.user.SimulInterpViewModel viewModel;
            showActivity = (SimulInterpShowActivity) target;
            viewModel = showActivity.viewModel;
            // The record id is read from the activity before it is finished below.
            long interpId = showActivity.interpId;
            app.widget.support.Dispatcher dispatcher = app.util.AppHolders.databaseDispatcher;
            MultiCallback callback = new MultiCallback(17, viewModel);
            Handler handler = (Handler) dispatcher.secondary;
            DatabaseTask task = new app.speech.DatabaseTask(interpId, callback);
            // The delete is posted to the database handler and runs later on its thread; its
            // Boolean result goes to the kind 17 callback, which only logs it.
            handler.post(task);
            // The screen closes at once without waiting for the delete to finish.
            showActivity.finish();
            break;
        case 11:
            app.ui.callback.CallbackDispatcher cb = (app.ui.callback.CallbackDispatcher) target;
            app.util.AppUtils.startActivity(((UserInfoMediaCallback)cb.target).activity, com.selviro.ai.ui.LoginActivity.class);
            ((UserInfoMediaCallback)cb.target).activity.finish();
            break;
        case 12:
            UserInfoCallback2 userCallback;
            userCallback = (UserInfoCallback2) target;
            UserInfoActivity.showPermissionHint(userCallback.activity, userCallback.activity.getString(R.string.camera_permission_prompt));
            // The camera hint is shown first, then CAMERA is requested with EventDispatcher kind
            // 28 handling the outcome.
            new app.widget.support.Dispatcher(userCallback.activity).permissions("android.permission.CAMERA").request(new app.dispatch.EventDispatcher(28, this));
            break;
        default:
            // Default kind confirms the splash policy dialog: the alternate Prefs instance is
            // created on first use, the agreement flag is stored, SDKs are initialised and the
            // main runnable runs after 2000 ms.
            if (Prefs.altInstance == null) {
                Prefs.altInstance = new Prefs(1);
            }
            Prefs.altInstance.putBoolean("is_agree_policy", true);
            ((com.selviro.aitrans.ui.SplashActivity) target).initSdk();
            ((com.selviro.aitrans.ui.SplashActivity) target).handler.postDelayed(((com.selviro.aitrans.ui.SplashActivity) target).mainRunnable, 2000L);
            break;
        }
    }
    @Override
    public final void onSuccess(Object data) {
        // Kinds 3 and 5 (email and phone edits) check the response code; other kinds, such as 13
        // from the avatar update, show success and reload the user info.
        switch (kind) {
        case 3:
            onModifyResult((CommonResponse) data);
            break;
        case 5:
            onModifyResult((CommonResponse) data);
            break;
        default:
            UserInfoCallback2 cb = (UserInfoCallback2) target;
            cb.activity.showMessageDialog(cb.activity.getString(R.string.modification_successful), null);
            cb.activity.refreshUserInfo();
            break;
        }
    }
    @Override
    public final void onFailure() {
        // Each kind reports a failed modification through its own screen's dialog method.
        switch (kind) {
        case 3:
            EditEmailActivity activity = (EditEmailActivity) target;
            activity.showTipDialog(activity.getString(R.string.modification_failed), null);
            break;
        case 5:
            EditPhoneActivity activity2 = (EditPhoneActivity) target;
            activity2.showConfirmDialog(activity2.getString(R.string.modification_failed), null);
            break;
        default:
            UserInfoCallback2 cb = (UserInfoCallback2) target;
            cb.activity.showMessageDialog(cb.activity.getString(R.string.modification_failed), null);
            break;
        }
    }
    /**
     * Error code 0 is success and attaches a CallbackDispatcher to the dialog, kind 5 for email
     * and 7 for phone. Any other code shows the text ResponseCode gives for it, with no follow-up.
     */
    public final void onModifyResult(CommonResponse resp) {
        switch (kind) {
            case 3:
                if (resp.getErrorCode() == 0) {
                    EditEmailActivity activity = (EditEmailActivity) target;
                    activity.showTipDialog(activity.getString(R.string.modification_successful), new app.ui.callback.CallbackDispatcher(5, this));
                } else {
                    EditEmailActivity activity = (EditEmailActivity) target;
                    activity.showTipDialog(ResponseCode.getCodeString(activity, resp.getErrorCode()), null);
                }
                break;
            default:
                if (resp.getErrorCode() == 0) {
                    EditPhoneActivity activity = (EditPhoneActivity) target;
                    activity.showConfirmDialog(activity.getString(R.string.modification_successful), new app.ui.callback.CallbackDispatcher(7, this));
                } else {
                    EditPhoneActivity activity = (EditPhoneActivity) target;
                    activity.showConfirmDialog(ResponseCode.getCodeString(activity, resp.getErrorCode()), null);
                }
                break;
        }
    }
    @Override
    public final void onAudioData(byte[] audio) {
        switch (kind) {
            case 9:
                SimulInterpActivity activity = (SimulInterpActivity) target;
                // A buffer is fed to recognition only if non-empty and a headset is used, the
                // speaker is off, or TTS is not playing. For example, speaker on, no headset and
                // TTS playing drops the buffer.
                if (audio.length != 0 && (AudioStateHolder.state.headsetMode || !activity.speakerOn || !TtsManagerHolder.manager.playing)) {
                    RTASR rtasr = activity.asrClient;
                    // Until the recogniser exists, buffers are dropped.
                    if (rtasr != null) {
                        rtasr.write(audio);
                    }
                }
                break;
            default:
                // For the voice assistant, audio goes to recognition only while it is running and
                // neither a chat reply is in progress nor TTS playing; buffers arriving otherwise
                // are dropped.
                if (audio.length != 0) {
                    boolean chatting = ((VoiceAssistantDialog) target).chatInProgress;
                    boolean playing = TtsManagerHolder.manager.playing;
                    if (((VoiceAssistantDialog) target).asrClient != null && ((VoiceAssistantDialog) target).asrRunning && !chatting && !playing) {
                        ((VoiceAssistantDialog) target).asrClient.write(audio);
                    }
                }
                break;
        }
    }
    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Both query callbacks filter the country list. Returning false on submit lets SearchView
        // run its default submit action, while true on change marks the change handled.
        app.dialog2.CountryCodeDialogFragment.filterCodes((app.dialog2.CountryCodeDialogFragment) target, query);
        return false;
    }
    @Override
    public final boolean onQueryTextChange(String newText) {
        app.dialog2.CountryCodeDialogFragment.filterCodes((app.dialog2.CountryCodeDialogFragment) target, newText);
        return true;
    }
    @Override
    public final void onVolumeLevel(double volume) {
    }
    @Override
    public final void onStop() {
    }
}
