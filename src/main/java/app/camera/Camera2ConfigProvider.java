/*
 * Builds a mutable option set for one of several kinds and hands out wrapped copies of it. The
 * constructors write a target class and a generated name into the options. Calls to
 * `setCaptureOption` after that add capture keys. `b()` and `newBuilder()` wrap the current
 * options with `v0_2.h`, so options set before such a call are included in what it returns.
 */
package app.camera;

import android.hardware.camera2.CaptureRequest;

import java.util.UUID;

import app.camera.b_2;

import s.e1_2;
import s.u_2;
import s.x_2;

import u.m0_2;
import u.m1_2;
import u.n1_2;
import u.t0_2;
import u.v0_2;
import u.w0_2;

import y.k_2;

public final class Camera2ConfigProvider implements x_2, m1_2 {

    public int kind;
    public final t0_2 options;

    public Camera2ConfigProvider(int i) {
        // Kinds 1 to 3 also set up the target class, any other kind only gets empty options
        this(t0_2.k(), i, i == 1 || i == 2 || i == 3);
    }

    public Camera2ConfigProvider(t0_2 v0Var, int i) {
        // Unlike the int-only constructor, this one always applies the target class, even for
        // kinds outside 1 to 3, which then get `u_2`.
        this(v0Var, i, true);
    }

    private Camera2ConfigProvider(t0_2 v0Var, int i, boolean applyTarget) {
        this.kind = i;
        this.options = v0Var;
        if (!applyTarget) {
            return;
        }
        Class targetClass;
        // Kind 2 maps to `e1_2` and kind 3 to `e0.a_2`. Kind 1 and any other kind reaching here
        // map to `u_2`.
        if (i == 2) {
            targetClass = e1_2.class;
        } else if (i == 3) {
            targetClass = e0.a_2.class;
        } else {
            targetClass = u_2.class;
        }
        Object configuredClass = null;
        try {
            configuredClass = v0Var.d(k_2.N0);
        } catch (IllegalArgumentException e) {
            // option not set
        }
        Class currentClass = (Class) configuredClass;
        // A target class set in advance must equal the one chosen here, or construction fails.
        if (currentClass != null && !currentClass.equals(targetClass)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + currentClass);
        }
        options.o(k_2.N0, targetClass);
        Object targetName = null;
        try {
            targetName = options.d(k_2.M0);
        } catch (IllegalArgumentException e) {
            // option not set
        }
        // A name set in advance is kept. Otherwise the name is the class's canonical name, a dash
        // and a random UUID.
        if (targetName == null) {
            options.o(k_2.M0, targetClass.getCanonicalName() + "-" + UUID.randomUUID());
        }
        if (i == 2) {
            v0Var.o(m0_2.t0, 2);
        }
    }

    @Override
    public final t0_2 a() {
        return this.options;
    }

    @Override
    public final n1_2 b() {
        // Only kind 2 yields a `w0_2`; every other kind yields an `e0.b_2`.
        switch (kind) {
            case 2:
                return new w0_2(v0_2.h(this.options));
            default:
                return new e0.b_2(v0_2.h(this.options));
        }
    }

    public final b_2 newBuilder() {
        return new b_2(v0_2.h(this.options));
    }

    public final void setCaptureOption(CaptureRequest.Key key, Object obj) {
        // `b_2.C` turns the capture request key into an option key, so the value lands in the same
        // options that `b()` and `newBuilder()` read.
        u.c_2 config = b_2.C(key);

        options.o(config, obj);
    }

}
