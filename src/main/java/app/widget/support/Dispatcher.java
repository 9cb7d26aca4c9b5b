/*
 * Acts as a multi-purpose callback and helper whose behaviour is chosen by the int kind and two
 * untyped payload fields, primary and secondary. One instance can serve as a view binding root, an
 * auth result handler for the home screen, a nickname-change result handler, an image-compression
 * listener, a confirm handler that starts permission requests, a small permission request builder,
 * or a holder of main-thread and background Handlers. Each method casts primary and secondary to
 * the types its caller stored there, so calling a method on an instance built for another purpose
 * throws ClassCastException. Confirm handling builds fresh Dispatchers with the activity
 * constructor and chains permissions before request.
 */
package app.widget.support;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.b0_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.ai.ui.WebActivity;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import databinding.ActivityUserInfoBinding;
import app.dispatch.ActionDispatcher;
import app.dispatch.EventDispatcher;
import app.speech.AuthCallback;
import app.speech.LoginStateHolder;
import app.speech.SettingsHolder;
import app.speech.SpeechSettings;
import app.ui.callback.AppCallback;
import app.ui.callback.CallbackDispatcher;
import app.ui.callback.DrawLlmCallbacks;
import app.ui.callback.UserInfoCallback2;
import app.ui.callback.UserInfoMediaCallback;
import app.dialog2.ConfirmCallback;
import app.dialog2.PermissionDialogFragment;
import app.user.UserViewCallback;
import util.Logger;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import top.zibin.luban.OnNewCompressListener;

import java.io.File;

import java.util.LinkedList;

public final class Dispatcher implements ViewBinding, ConfirmCallback, AuthCallback, UserViewCallback, OnNewCompressListener {
    // Selects which behaviour the shared callback methods run.
    public int kind;
    /**
     * First payload, cast per method: the root layout for getRoot, the Handler for postDelayed,
     * the FragmentActivity for request, the AppCallback for auth results, the new nickname string,
     * or the compression listener.
     */
    public Object primary;
    /**
     * Second payload: usually the owning activity or callback object, the permission array once
     * permissions is called, and the background Handler for kinds 22 and 25.
     */
    public Object secondary;

    @Override
    public final View getRoot() {
        // Kind 11 holds a ConstraintLayout root and every other kind a LinearLayout; a primary of
        // any other type throws ClassCastException.
        switch (this.kind) {
            case 11:
                return (ConstraintLayout) this.primary;
            default:
                return (LinearLayout) this.primary;
        }
    }

    /**
     * Kind 8 with only the activity set; secondary stays null until permissions fills it, which is
     * how onConfirm uses it.
     */
    public Dispatcher(BaseActivity baseActivity) {
        this.kind = 8;
        this.primary = baseActivity;
    }

    /**
     * Sets the same fields as the next constructor, with the argument order swapped: secondary
     * first, then kind, then primary.
     */
    public Dispatcher(Object secondary, int kind, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    public Dispatcher(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onFailure() {
        // Shows the modification-failed message through the activity of the UserInfoMediaCallback
        // held in secondary.
        UserInfoMediaCallback userInfoMediaCallback = (UserInfoMediaCallback) this.secondary;
        userInfoMediaCallback.activity.showMessageDialog(userInfoMediaCallback.activity.getString(R.string.modification_failed), null);
    }

    /**
     * Hides the loading indicator before handing the AppCallback in primary to runWhenAuthorized
     * on the home activity in secondary.
     */
    @Override
    public final void onSuccess() {
        ((AIHomeActivity) this.secondary).dismissLoading();
        ((AIHomeActivity) this.secondary).runWhenAuthorized((AppCallback) this.primary);
    }

    /**
     * Shows the success dialog, then writes the nickname string held in primary into both the
     * nickname and nickname-title views of the user-info binding.
     */
    @Override
    public final void onSuccess(Object result) {
        Boolean bool = (Boolean) result;
        UserInfoMediaCallback userInfoMediaCallback = (UserInfoMediaCallback) this.secondary;
        userInfoMediaCallback.activity.showMessageDialog(userInfoMediaCallback.activity.getString(R.string.modification_successful), null);
        ((ActivityUserInfoBinding) ((UserInfoMediaCallback) this.secondary).activity.binding).tvNickname.setText((String) this.primary);
        ((ActivityUserInfoBinding) ((UserInfoMediaCallback) this.secondary).activity.binding).tvNicknameTitle.setText((String) this.primary);
    }

    /**
     * Branches on authState.a: 1 hands off to a CallbackDispatcher wrapping this, 2 dismisses
     * loading and opens AuthPayActivity or asks the user to log in, and 0 or any other value
     * dismisses loading, shows the auth dialog and finishes the AppCallback.
     */
    @Override
    public final void onError(int i) {
        b0_2 authState = app.util.AppGlobals.e;
        Object obj = this.primary;
        int state = authState.a;
        if (state == 0) {
            ((AIHomeActivity) this.secondary).dismissLoading();
            AIHomeActivity.showAuthDialog((AIHomeActivity) this.secondary);
            ((AppCallback) this.primary).onFinished();
            return;
        }
        if (state == 1) {
            CallbackDispatcher callbackDispatcher = new CallbackDispatcher(0, this);
            if (state != 1) {
                callbackDispatcher.onError(1);
                return;
            } else if (app.util.AppUtils.isEmpty(authState.authKey) || app.util.AppUtils.isEmpty(authState.authSecret) || app.util.AppUtils.isEmpty((String) authState.b)) {
                callbackDispatcher.onError(1);
                return;
            } else {
                authState.i(authState.authKey, authState.authSecret, authState.authExtra, callbackDispatcher);
                return;
            }
        }
        if (state != 2) {
            ((AIHomeActivity) this.secondary).dismissLoading();
            AIHomeActivity.showAuthDialog((AIHomeActivity) this.secondary);
            ((AppCallback) this.primary).onFinished();
            return;
        }
        ((AIHomeActivity) this.secondary).dismissLoading();
        AIHomeActivity aIHomeActivity = (AIHomeActivity) this.secondary;
        aIHomeActivity.getClass();
        // A logged-out user gets a toast instead of the AuthPayActivity launch; onFinished runs on
        // the AppCallback in both cases.
        if (!LoginStateHolder.loginState.active) {
            Logger.showToast(aIHomeActivity, aIHomeActivity.getString(R.string.please_log_in));
        } else {
            Intent intent = new Intent(aIHomeActivity, (Class<?>) AuthPayActivity.class);
            SpeechSettings speechSettings = SettingsHolder.settings;
            // Extras come from the current SpeechSettings and from authState.b.
            intent.putExtra("device_name", speechSettings.email);
            intent.putExtra("device_mac", (String) authState.b);
            intent.putExtra("device_bid", speechSettings.avatarUrl);
            intent.putExtra("device_pid", speechSettings.phone);
            aIHomeActivity.startActivity(intent);
        }
        ((AppCallback) obj).onFinished();
    }

    @Override
    public final void onStart() {
    }

    /**
     * Reports a finished compression by passing the output file's absolute path to the listener in
     * primary.
     */
    @Override
    public final void onSuccess(String source, File file) {
        ((OnKeyValueResultCallbackListener) this.primary).onCallback(source, file.getAbsolutePath());
    }

    @Override
    public final void onError(String source, Throwable error) {
        onCompressError(source, error);
    }

    /**
     * Logs through the UserInfoActivity in secondary, then reports the source with a null path; a
     * null listener is skipped.
     */
    public final void onCompressError(String source, Throwable error) {
        BaseActivity baseActivity = (UserInfoActivity) this.secondary;
        Logger.debug(baseActivity.tag, "luban error = " + error);
        OnKeyValueResultCallbackListener listener = (OnKeyValueResultCallbackListener) this.primary;
        if (listener != null) {
            listener.onCallback(source, null);
        }
    }

    /**
     * Stores the permission names in secondary and returns this so request can be chained; request
     * casts secondary back to String[], so this must be called first.
     */
    public final Dispatcher permissions(String... permissions) {
        this.secondary = permissions;
        return this;
    }

    /**
     * primary must be a FragmentActivity, as set by the activity constructor.
     */
    public final void request(RequestCallback callback) {
        PermissionX.init((FragmentActivity) this.primary).permissions((String[]) this.secondary).request(callback);
    }

    @Override
    public final void onConfirm() {
        // Each kind shows a rationale prompt, then requests one permission through a fresh
        // activity Dispatcher; kinds 14, 16 and the default pass primary into an ActionDispatcher
        // with codes 8, 9 and 11, while kind 17 passes this to an EventDispatcher with code 29.
        switch (this.kind) {
            case 14: {
                AIDrawActivity drawActivity = ((DrawLlmCallbacks) this.secondary).activity;
                String string = drawActivity.getString(R.string.storage_permission_write_prompt);
                PermissionDialogFragment permissionDialog = drawActivity.permissionDialog;
                // The dialog fragment is shown only when it is not already added, because showing
                // an added fragment again throws; the permission request starts regardless.
                if (!permissionDialog.isAdded()) {
                    permissionDialog.title = drawActivity.getString(R.string.permission_hint);
                    permissionDialog.message = string;
                    permissionDialog.show(drawActivity.getSupportFragmentManager(), drawActivity.tag);
                }
                new Dispatcher(drawActivity).permissions("android.permission.WRITE_EXTERNAL_STORAGE").request(new ActionDispatcher(this, 8, (AIChatListItem) this.primary));
                break;
            }
            case 16: {
                AIHomeActivity homeActivity = (AIHomeActivity) this.secondary;
                AIHomeActivity.showPermissionDialog(homeActivity, homeActivity.getString(R.string.camera_permission_prompt));
                new Dispatcher(homeActivity).permissions("android.permission.CAMERA").request(new ActionDispatcher(this, 9, (Intent) this.primary));
                break;
            }
            case 17: {
                UserInfoCallback2 userInfoCallback2 = (UserInfoCallback2) this.secondary;
                UserInfoActivity.showPermissionHint(userInfoCallback2.activity, userInfoCallback2.activity.getString(R.string.storage_permission_prompt));
                // Kind 17 takes the permission name from primary instead of a fixed string.
                new Dispatcher(userInfoCallback2.activity).permissions((String) this.primary).request(new EventDispatcher(29, this));
                break;
            }
            // Any kind other than 14, 16 or 17 expects a WebActivity in secondary and a String in
            // primary.
            default: {
                WebActivity webActivity = (WebActivity) this.secondary;
                String string = webActivity.getString(R.string.storage_permission_write_prompt);
                PermissionDialogFragment permissionDialog = webActivity.permissionDialog;
                if (!permissionDialog.isAdded()) {
                    permissionDialog.title = webActivity.getString(R.string.permission_hint);
                    permissionDialog.message = string;
                    permissionDialog.show(webActivity.getSupportFragmentManager(), webActivity.tag);
                }
                new Dispatcher(webActivity).permissions("android.permission.WRITE_EXTERNAL_STORAGE").request(new ActionDispatcher(this, 11, (String) this.primary));
                break;
            }
        }
    }

    /**
     * Valid only for kinds 22 and 25, whose primary is the main-thread Handler; delayMillis is
     * passed on unchanged.
     */
    public final void postDelayed(Runnable runnable, long delayMillis) {
        ((Handler) this.primary).postDelayed(runnable, delayMillis);
    }

    /**
     * The argument is not read; this builds the kind 22 handler pair.
     */
    public Dispatcher(Object ignored) {
        this(22);
    }

    public Dispatcher(int kind) {
        this.kind = kind;
        // Kinds 22 and 25 get a main-thread handler plus a handler on a started background
        // thread. Any other kind gets a LinkedList and a plain Object.
        if (kind != 22) {
            if (kind != 25) {
                this.primary = new LinkedList();
                this.secondary = new Object();
                return;
            }
        }
        this.primary = new Handler(Looper.getMainLooper());
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that has not started.
        HandlerThread handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        this.secondary = new Handler(handlerThread.getLooper());
    }
}
