// Out-of-build library-internal code moved verbatim from app/widget/support/Dispatcher.java (no app code creates these branches).
package libcopy;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.w_2;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.proguard.ah;
import com.tencent.bugly.proguard.al;
import app.input.DensityUtils;
import app.decode.TaggedAdapter;
import app.util.ResultCallback;
import app.http.e_2;
import app.http.h0_2;
import app.http.i0;
import app.http.k0_2;
import app.http.v_2;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import android.app.Activity;
import java.lang.ref.SoftReference;
/**
 * primary and secondary hold different objects depending on the methods in use: a bean list,
 * layout params, task-chain ends, an activity, a head entry, or callbacks.
 */
final class DispatcherLib {
    public Dispatcher() {
        this(13, 0);
    }
    public Dispatcher(int kind, int i) {
        this.kind = kind;
    }
    /**
     * On success all beans in primary get one shared upload timestamp and each is handed to r_2.a
     * with secondary and true; on failure nothing is done.
     */
    @Override
    public final void a(boolean z, String str) {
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
    public Dispatcher(FrameLayout frameLayout) {
        this.kind = 6;
        this.secondary = frameLayout;
        // The cast requires MarginLayoutParams, else a ClassCastException; the params object is
        // kept in primary so the setters below edit it in place.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
        this.primary = layoutParams;
        // Only LinearLayout params carry gravity, so other parent types are left untouched.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            // Gravity.START
            ((LinearLayout.LayoutParams) layoutParams).gravity = 8388611;
        }
    }
    @Override
    public final void onNegative() {
        // Kind 1 routes to the photo picker fragment, every other kind to the media picker
        // fragment.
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
    public final void onNeutral() {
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
        // The head is set only once, while the chain is still empty.
        if (((w7.a_2) this.primary) == null) {
            this.primary = task;
        }
        w7.a_2 lastTask = (w7.a_2) this.secondary;
        // Linking the old tail's b to the new task keeps the chain walkable; adding A then B
        // leaves primary A, secondary B and A.b == B.
        if (lastTask != null) {
            lastTask.b = task;
        }
        this.secondary = task;
    }
    /**
     * The LinkedHashSets keep request order and drop duplicate permissions.
     */
    public final w7.g_2 permissionList(List list) {
        LinkedHashSet normalPermissions = new LinkedHashSet();
        LinkedHashSet specialPermissions = new LinkedHashSet();
        int i = Build.VERSION.SDK_INT;
        FragmentActivity fragmentActivity = (FragmentActivity) this.primary;
        int targetSdkVersion;
        // The target SDK comes from the activity when present, else from secondary through O().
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
            // Background location counts as normal on API 29, and on API 30 only when the target
            // is below 30; device 30 with target 29 moves it, target 30 keeps it special.
            if (i == 29 || (i == 30 && targetSdkVersion < 30)) {
                specialPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                normalPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
            }
        }
        // Notifications move to normal only when device and target SDK are both at least 33;
        // device 33 with target 32 keeps it special.
        if (specialPermissions.contains("android.permission.POST_NOTIFICATIONS") && i >= 33 && targetSdkVersion >= 33) {
            specialPermissions.remove("android.permission.POST_NOTIFICATIONS");
            normalPermissions.add("android.permission.POST_NOTIFICATIONS");
        }
        return new w7.g_2((FragmentActivity) this.primary, (w_2) this.secondary, normalPermissions, specialPermissions);
    }
    /**
     * Groups values by key: the map in secondary finds a key's entry, and that entry's b list
     * collects every value put under the key.
     */
    public final void put(ja.f_2 key, Object obj) {
        ja.e_2 entry = (ja.e_2) ((Map) this.secondary).get(key);
        if (entry == null) {
            // A new entry is unlinked from its own neighbours, then spliced between head.d and the
            // head, so walking c from the head, as toString does, reaches it after every key
            // already present.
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
            // For a key already present only key.a() runs and the existing entry is reused.
            key.a();
        }
        if (entry.b == null) {
            entry.b = new ArrayList();
        }
        entry.b.add(obj);
    }
            /**
             * Shows loading only when Z(path) is true, then starts an s7.b_2 job with the
             * fragment's context, both paths and a TaggedAdapter wrapping this.
             */
            case 3: {
                String path = ((LocalMedia) this.primary).l();
                if (com.bumptech.glide.e_2.Z(path)) {
                    ((PreviewFragment) this.secondary).showLoading();
                }
                Context context = ((PreviewFragment) this.secondary).j();
                String originalPath = ((LocalMedia) this.primary).o;
                TaggedAdapter taggedAdapter = new TaggedAdapter(22, this);
                r7.f_2.b(new s7.b_2(context, taggedAdapter, originalPath, path));
                break;
            }
    /**
     * Reads the body as JSON through the adapter in secondary; the reader is cached in body.a so a
     * later call reuses it instead of building another.
     */
    @Override
    public final Object o(Object obj) {
        k0_2 body = (k0_2) obj;
        com.google.gson.j_2 gson = (com.google.gson.j_2) this.primary;
        i0 reader = body.a;
        if (reader == null) {
            v_2 mediaType;
            Charset charset;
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
            // Content left after the value makes s0() return something other than 10 and fails the
            // parse; the finally block closes the body on success and failure alike.
            if (jsonReader.s0() != 10) {
                throw new com.google.gson.m_2("JSON document was not fully consumed.");
            }
        } finally {
            body.close();
        }
        return result;
    }

    @Override
    public final void onFailure(e_2 call, IOException iOException) {
        // Callback errors go to throwIfFatal and are otherwise printed, so they don't propagate
        // into the caller.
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
        // Conversion runs first; if it throws, the failure callback gets the error and the success
        // callback is never called.
        try {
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
        // Errors from the success callback are handled as in onFailure.
        try {
            ((fa.h_2) this.primary).b((fa.z_2) this.secondary, response);
        } catch (Throwable th3) {
            DensityUtils.throwIfFatal(th3);
            th3.printStackTrace();
        }
    }
    /**
     * Each setter edits the shared params in primary and re-applies them, since changing fields
     * alone doesn't make the view lay out again; sizes round, e.g. 12.5f to 13.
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
        // Kind 25 prints entries in walk order as {key:count}, e.g. "GroupedLinkedMap( {A:2},
        // {B:0} )", where a null list counts as 0.
        switch (this.kind) {
            case 25: {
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
                // Trims the final ", "; an empty map yields "GroupedLinkedMap(  )".
                if (hasEntries) {
                    sb.delete(sb.length() - 2, sb.length());
                }
                sb.append(" )");
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }
            } else {
                // A fresh head entry and an empty index map, the state put and toString expect.
                this.primary = new ja.e_2(null);
                this.secondary = new HashMap();
                return;
    public Dispatcher(Activity activity) {
        this(activity, 0);
    }
    // The activity sits behind a SoftReference, so this object doesn't keep it strongly reachable;
    // secondary starts as an empty reference.
    public Dispatcher(Activity activity, int i) {
        this.kind = 5;
        this.primary = new SoftReference(activity);
        this.secondary = new SoftReference(null);
    }
}
