package app.widget.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.b0_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.w_2;

import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.proguard.ah;
import com.tencent.bugly.proguard.al;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.ai.ui.WebActivity;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import app.input.DensityUtils;

import app.callback.CompressCallback;
import app.databinding.UserInfoBinding;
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
import app.decode.TaggedAdapter;
import app.util.ResultCallback;
import app.log.Logger;

import app.http.e_2;
import app.http.h0_2;
import app.http.i0;
import app.http.k0_2;
import app.http.v_2;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One class serves many callback roles; kind picks the branch, and primary and secondary hold
 * whatever that kind needs. Casts throw ClassCastException when the fields do not match the kind.
 */
public final class Dispatcher implements ResultCallback, ah, m2.a_2, ConfirmCallback, AuthCallback, UserViewCallback, q9.f_2, fa.l_2 {
    // Selects which behaviour the shared callback methods run.
    public int kind;
    public Object primary;
    public Object secondary;

    /**
     * Kind 13 with both fields left null.
     */
    public Dispatcher() {
        this(13, 0);
    }

    @Override
    public final View a() {
        // Only kind 11 holds a ConstraintLayout; every other kind must hold a LinearLayout in
        // primary.
        switch (this.kind) {
            case 11:
                return (ConstraintLayout) this.primary;
            default:
                return (LinearLayout) this.primary;
        }
    }

    /**
     * The int argument is not stored; primary and secondary stay null.
     */
    public Dispatcher(int kind, int i) {
        this.kind = kind;
    }

    public Dispatcher(BaseActivity baseActivity) {
        this.kind = 8;
        this.primary = baseActivity;
    }

    @Override
    public final void a(boolean z, String str) {
        // Only a successful upload is recorded. Every bean gets the same timestamp before it is
        // passed on with secondary.
        if (z) {
            al.c("[UserInfo] Successfully uploaded user info.");
            long currentTimeMillis = System.currentTimeMillis();
            Iterator it = ((List) this.primary).iterator();
            while (it.hasNext()) {
                UserInfoBean userInfoBean = (UserInfoBean) it.next();
                userInfoBean.f = currentTimeMillis;
                com.tencent.bugly.proguard.r_2.a((com.tencent.bugly.proguard.r_2) this.secondary, userInfoBean, true);
            }
        }
    }

    /**
     * The object order is the reverse of the next constructor: the first object goes to secondary
     * here, but to primary there.
     */
    public Dispatcher(Object obj, int i, Object obj2) {
        this.kind = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    public Dispatcher(Object obj, Object obj2, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * Kind 6: the setters below edit these same params and reapply them. The frame's params must
     * be MarginLayoutParams or the cast fails.
     */
    public Dispatcher(FrameLayout frameLayout) {
        this.kind = 6;
        this.secondary = frameLayout;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
        this.primary = layoutParams;
        // Only LinearLayout params carry gravity; other parents keep their own.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            // Gravity.START
            ((LinearLayout.LayoutParams) layoutParams).gravity = 8388611;
        }
    }

    /**
     * Gives kind 5, with the activity held softly.
     */
    public Dispatcher(Activity activity) {
        this(activity, 0);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onNegative() {
        // Kind 1 targets PhotoPickerFragment; every other kind expects MediaPickerFragment in
        // secondary.
        switch (this.kind) {
            case 1:
                ((PhotoPickerFragment) this.secondary).onPhotoAccessClick();
                break;
            default:
                ((MediaPickerFragment) this.secondary).requestPhotoAccess();
                break;
        }
    }

    @Override
    public final void onError() {
        UserInfoMediaCallback userInfoMediaCallback = (UserInfoMediaCallback) this.secondary;
        userInfoMediaCallback.activity.showMessageDialog(userInfoMediaCallback.activity.getString(R.string.modification_failed), null);
    }

    @Override
    public final void onNeutral() {
        // primary must be the String[] of permissions passed to the limited picker.
        switch (this.kind) {
            case 1:
                ((PhotoPickerFragment) this.secondary).showAccessLimitedPicker((String[]) this.primary);
                break;
            default:
                ((MediaPickerFragment) this.secondary).showAccessLimitedPicker((String[]) this.primary);
                break;
        }
    }

    // Appends a task to the chain running from the first (primary) to the last (secondary) task.
    public final void addTask(w7.a_2 task) {
        if (((w7.a_2) this.primary) == null) {
            this.primary = task;
        }
        w7.a_2 lastTask = (w7.a_2) this.secondary;
        if (lastTask != null) {
            lastTask.b = task;
        }
        this.secondary = task;
    }

    /**
     * Loading is dismissed before the authorized action runs.
     */
    @Override
    public final void onAuthSuccess() {
        ((AIHomeActivity) this.secondary).dismissLoading();
        ((AIHomeActivity) this.secondary).runWhenAuthorized((AppCallback) this.primary);
    }

    @Override
    public final void onSuccess(Object obj) {
        Boolean bool = (Boolean) obj;
        // primary holds the new name, which is written to both name views after the success
        // dialog.
        UserInfoMediaCallback userInfoMediaCallback = (UserInfoMediaCallback) this.secondary;
        userInfoMediaCallback.activity.showMessageDialog(userInfoMediaCallback.activity.getString(R.string.modification_successful), null);
        ((UserInfoBinding) ((UserInfoMediaCallback) this.secondary).activity.binding).nameView.setText((String) this.primary);
        ((UserInfoBinding) ((UserInfoMediaCallback) this.secondary).activity.binding).nameSummaryView.setText((String) this.primary);
    }

    @Override
    public final void onAuthFailed(int i) {
        b0_2 authState = com.bumptech.glide.c_2.e;
        Object obj = this.primary;
        // States: 0 shows the auth dialog, 1 retries through a CallbackDispatcher wrapping this, 2
        // opens the pay screen, and any other value is handled like 0.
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
                callbackDispatcher.onAuthFailed(1);
                return;
            } else if (com.bumptech.glide.e_2.e0("") || com.bumptech.glide.e_2.e0((String) authState.d_3) || com.bumptech.glide.e_2.e0((String) authState.e) || com.bumptech.glide.e_2.e0((String) authState.b)) {
                callbackDispatcher.onAuthFailed(1);
                return;
            } else {
                authState.i("", (String) authState.d_3, (String) authState.e, callbackDispatcher);
                return;
            }
        }
        // Same path as state 0.
        if (state != 2) {
            ((AIHomeActivity) this.secondary).dismissLoading();
            AIHomeActivity.showAuthDialog((AIHomeActivity) this.secondary);
            ((AppCallback) this.primary).onFinished();
            return;
        }
        ((AIHomeActivity) this.secondary).dismissLoading();
        AIHomeActivity aIHomeActivity = (AIHomeActivity) this.secondary;
        aIHomeActivity.getClass();
        // The pay screen needs a logged-in user; the callback finishes either way.
        if (!LoginStateHolder.instance.loggedIn) {
            Logger.showToast(aIHomeActivity, aIHomeActivity.getString(R.string.please_log_in));
        } else {
            Intent intent = new Intent(aIHomeActivity, (Class<?>) AuthPayActivity.class);
            SpeechSettings speechSettings = SettingsHolder.current;
            intent.putExtra("device_name", speechSettings.deviceName);
            // The MAC comes from the auth state, while the other device fields come from the
            // current settings.
            intent.putExtra("device_mac", (String) authState.b);
            intent.putExtra("device_bid", speechSettings.deviceBid);
            intent.putExtra("device_pid", speechSettings.devicePid);
            aIHomeActivity.startActivity(intent);
        }
        ((AppCallback) obj).onFinished();
    }

    /**
     * A failed compression still reports the input path, with a null result, so the caller can go
     * on. A null callback is skipped.
     */
    public final void onCompressError(String str, Throwable th) {
        BaseActivity baseActivity = (UserInfoActivity) this.secondary;
        Logger.log(baseActivity.tag, "luban error = " + th);
        Object obj = this.primary;
        if (((CompressCallback) obj) != null) {
            ((CompressCallback) obj).onCompressed(str, null);
        }
    }

    /**
     * Splits requests into normal and special sets. LinkedHashSet keeps the request order and
     * drops duplicates. The target SDK is read from the activity in primary, or from secondary
     * when that is null.
     */
    public final w7.g_2 permissionList(List list) {
        LinkedHashSet normalPermissions = new LinkedHashSet();
        LinkedHashSet specialPermissions = new LinkedHashSet();
        int i = Build.VERSION.SDK_INT;
        FragmentActivity fragmentActivity = (FragmentActivity) this.primary;
        int targetSdkVersion;
        if (fragmentActivity != null) {
            targetSdkVersion = fragmentActivity.getApplicationInfo().targetSdkVersion;
        } else {
            targetSdkVersion = ((w_2) this.secondary).O().getApplicationInfo().targetSdkVersion;
        }
        for (String str : (List<String>) list) {
            if (v7.a_2.a.contains(str)) {
                specialPermissions.add(str);
            } else {
                normalPermissions.add(str);
            }
        }
        if (specialPermissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            // API 29, and API 30 with a target below 30, request background location with the
            // normal set. Example: device 30, target 29 moves it; device 30, target 30 keeps it
            // special.
            if (i == 29 || (i == 30 && targetSdkVersion < 30)) {
                specialPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                normalPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
            }
        }
        // Only when both device and target are at 33 or above is notification access requested
        // with the normal set.
        if (specialPermissions.contains("android.permission.POST_NOTIFICATIONS") && i >= 33 && targetSdkVersion >= 33) {
            specialPermissions.remove("android.permission.POST_NOTIFICATIONS");
            normalPermissions.add("android.permission.POST_NOTIFICATIONS");
        }
        return new w7.g_2((FragmentActivity) this.primary, (w_2) this.secondary, normalPermissions, specialPermissions);
    }

    public final w7.g_2 permissions(String... strArr) {
        List permissionList = com.bumptech.glide.e_2.j0(Arrays.copyOf(strArr, strArr.length));
        return permissionList(permissionList);
    }

    /**
     * A new key's entry is spliced in just before the head sentinel, so walking c from the head
     * visits keys in first-insertion order. The value list is created on the first put.
     */
    public final void put(ja.f_2 key, Object obj) {
        ja.e_2 entry = (ja.e_2) ((Map) this.secondary).get(key);
        if (entry == null) {
            entry = new ja.e_2(key);
            ja.e_2 previous = entry.d;
            previous.c = entry.c;
            entry.c.d = previous;
            ja.e_2 head = (ja.e_2) this.primary;
            entry.d = head.d;
            entry.c = head;
            head.d = entry;
            entry.d.c = entry;
            ((Map) this.secondary).put(key, entry);
        } else {
            // An existing key reuses its stored entry; only a() is called on the key passed in.
            key.a();
        }
        if (entry.b == null) {
            entry.b = new ArrayList();
        }
        entry.b.add(obj);
    }

    @Override
    public final void onPositive() {
        switch (this.kind) {
            case 3: {
                String path = ((LocalMedia) this.primary).l();
                // Loading is shown only when this path check passes; the task below starts either
                // way.
                if (com.bumptech.glide.e_2.Z(path)) {
                    ((PreviewFragment) this.secondary).showLoading();
                }
                Context context = ((PreviewFragment) this.secondary).j();
                String originalPath = ((LocalMedia) this.primary).o;
                TaggedAdapter taggedAdapter = new TaggedAdapter(22, this);
                r7.f_2.b(new s7.b_2(context, taggedAdapter, originalPath, path));
                break;
            }
            case 14: {
                AIDrawActivity drawActivity = ((DrawLlmCallbacks) this.secondary).activity;
                String string = drawActivity.getString(R.string.storage_permission_write_prompt);
                PermissionDialogFragment permissionDialog = drawActivity.permissionDialog;
                // The hint dialog is filled and shown only when p() is false. The permission
                // request below runs in both cases.
                if (!permissionDialog.p()) {
                    permissionDialog.title = drawActivity.getString(R.string.permission_hint);
                    permissionDialog.message = string;
                    permissionDialog.a0(drawActivity.n(), drawActivity.tag);
                }
                new Dispatcher(((DrawLlmCallbacks) this.secondary).activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE").e(new ActionDispatcher(this, 8, (AIChatListItem) this.primary));
                break;
            }
            case 16: {
                AIHomeActivity aIHomeActivity = (AIHomeActivity) this.secondary;
                AIHomeActivity.showPermissionDialog(aIHomeActivity, aIHomeActivity.getString(R.string.camera_permission_prompt));
                // Unlike kinds 14 and default, the prompt here is shown without a check.
                new Dispatcher((AIHomeActivity) this.secondary).permissions("android.permission.CAMERA").e(new ActionDispatcher(this, 9, (Intent) this.primary));
                break;
            }
            case 17: {
                UserInfoCallback2 userInfoCallback2 = (UserInfoCallback2) this.secondary;
                UserInfoActivity.showPermissionHint(userInfoCallback2.activity, userInfoCallback2.activity.getString(R.string.storage_permission_prompt));
                new Dispatcher(((UserInfoCallback2) this.secondary).activity).permissions((String) this.primary).e(new EventDispatcher(29, this));
                break;
            }
            default: {
                WebActivity webActivity = (WebActivity) this.secondary;
                String string = webActivity.getString(R.string.storage_permission_write_prompt);
                PermissionDialogFragment permissionDialog = webActivity.permissionDialog;
                if (!permissionDialog.p()) {
                    permissionDialog.title = webActivity.getString(R.string.permission_hint);
                    permissionDialog.message = string;
                    permissionDialog.a0(webActivity.n(), webActivity.tag);
                }
                new Dispatcher((WebActivity) this.secondary).permissions("android.permission.WRITE_EXTERNAL_STORAGE").e(new ActionDispatcher(this, 11, (String) this.primary));
                break;
            }
        }
    }

    @Override
    public final Object o(Object obj) {
        k0_2 body = (k0_2) obj;
        com.google.gson.j_2 gson = (com.google.gson.j_2) this.primary;
        i0 reader = body.a;
        if (reader == null) {
            v_2 mediaType;
            Charset charset;
            // A cached reader on the body is reused. Otherwise the charset comes from the media
            // type, with m9.a_2.a as the fallback when there is no type or no charset.
            reader = new i0(body.a0(),
                    (charset = (mediaType = body.Z()) == null ? null : mediaType.a(m9.a_2.a)) == null ? m9.a_2.a : charset);
            body.a = reader;
        }
        // null check on the Gson instance
        gson.getClass();
        q5.a_2 jsonReader = new q5.a_2(reader);
        jsonReader.b = false;
        Object result;
        try {
            result = ((com.google.gson.w_2) this.secondary).b(jsonReader);
            // Anything left after the first JSON value is rejected.
            if (jsonReader.s0() != 10) {
                throw new com.google.gson.m_2("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed even when parsing throws.
            body.close();
        }
        return result;
    }

    @Override
    public final void onFailure(e_2 call, IOException iOException) {
        // Throwables from the callback go to throwIfFatal first; whatever it lets through is
        // printed and not propagated.
        try {
            ((fa.h_2) this.primary).a((fa.z_2) this.secondary, iOException);
        } catch (Throwable th) {
            DensityUtils.throwIfFatal(th);
            th.printStackTrace();
        }
    }

    @Override
    public final void onResponse(e_2 call, h0_2 rawResponse) {
        fa.r0_2 response;
        try {
            // A conversion failure is reported through a() and returns, so b() is never called
            // with a response.
            response = ((fa.z_2) this.secondary).c(rawResponse);
        } catch (Throwable th) {
            DensityUtils.throwIfFatal(th);
            try {
                ((fa.h_2) this.primary).a((fa.z_2) this.secondary, th);
                return;
            } catch (Throwable th2) {
                DensityUtils.throwIfFatal(th2);
                th2.printStackTrace();
                return;
            }
        }
        try {
            ((fa.h_2) this.primary).b((fa.z_2) this.secondary, response);
        } catch (Throwable th3) {
            DensityUtils.throwIfFatal(th3);
            th3.printStackTrace();
        }
    }

    /**
     * For kind 22, primary posts to the main thread.
     */
    public final void postDelayed(Runnable runnable, long j) {
        ((Handler) this.primary).postDelayed(runnable, j);
    }

    /**
     * Rounds to whole pixels (48.6 gives 49) and reapplies the shared params so the view lays out
     * again.
     */
    public final void setHeight(float f) {
        ((ViewGroup.MarginLayoutParams) this.primary).height = Math.round(f);
        ((View) this.secondary).setLayoutParams((ViewGroup.MarginLayoutParams) this.primary);
    }

    public final void setLeftMargin(int i) {
        ((ViewGroup.MarginLayoutParams) this.primary).leftMargin = i;
        ((View) this.secondary).setLayoutParams((ViewGroup.MarginLayoutParams) this.primary);
    }

    public final void setTopMargin(int i) {
        ((ViewGroup.MarginLayoutParams) this.primary).topMargin = i;
        ((View) this.secondary).setLayoutParams((ViewGroup.MarginLayoutParams) this.primary);
    }

    public final void setWidth(float f) {
        ((ViewGroup.MarginLayoutParams) this.primary).width = Math.round(f);
        ((View) this.secondary).setLayoutParams((ViewGroup.MarginLayoutParams) this.primary);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 25: {
                // Example with key A holding 2 values and B holding none: "GroupedLinkedMap(
                // {A:2}, {B:0} )". With no entries the output is "GroupedLinkedMap(  )".
                StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
                ja.e_2 entry = ((ja.e_2) this.primary).c;
                boolean hasEntries = false;
                while (!entry.equals((ja.e_2) this.primary)) {
                    sb.append('{');
                    sb.append(entry.a);
                    sb.append(':');
                    ArrayList arrayList = entry.b;
                    sb.append(arrayList != null ? arrayList.size() : 0);
                    sb.append("}, ");
                    entry = entry.c;
                    hasEntries = true;
                }
                if (hasEntries) {
                    // Removes the trailing ", " after the last entry.
                    sb.delete(sb.length() - 2, sb.length());
                }
                sb.append(" )");
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * The argument is ignored; this always builds kind 22.
     */
    public Dispatcher(Object obj) {
        this(22);
    }

    /**
     * Kind 5: soft references let the activity be collected; the int is ignored.
     */
    public Dispatcher(Activity activity, int i) {
        this.kind = 5;
        this.primary = new SoftReference(activity);
        this.secondary = new SoftReference(null);
    }

    public Dispatcher(int i) {
        this.kind = i;
        // Kind 22 gets a main-thread handler plus a started background thread, and kind 25 gets a
        // head sentinel with a key map for put. Any other kind gets a LinkedList and a plain
        // Object.
        if (i != 22) {
            if (i != 25) {
                this.primary = new LinkedList();
                this.secondary = new Object();
                return;
            } else {
                this.primary = new ja.e_2(null);
                this.secondary = new HashMap();
                return;
            }
        }
        this.primary = new Handler(Looper.getMainLooper());
        HandlerThread handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        this.secondary = new Handler(handlerThread.getLooper());
    }
}
