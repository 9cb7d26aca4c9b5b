/*
 * Wraps a MutableConfig and, depending on kind, registers a target class and a unique target name
 * in it, then hands out read-only views of it. The private constructor does the registration: kind
 * 2 uses VideoTarget and every other kind uses PreviewTarget. A class already stored under
 * TARGET_CLASS must match, or construction throws. createCameraControl and createSessionConfig
 * each wrap the config through ReadOnlyConfig.from. create() builds a kind-0 provider and adds an
 * ActionDispatcher listener to the given builder.
 */
package app.camera2;

import java.util.UUID;

import app.config.CameraControl;
import app.config.ConfigBuilder;
import app.config.ControlFactory;
import app.config.DeferredControl;
import app.config.ImmediateControl;
import app.config.MutableConfig;
import app.config.Option;
import app.config.ReadOnlyConfig;
import app.core.CameraConfig;
import app.core.PreviewTarget;
import app.core.VideoTarget;
import app.dispatch.ActionDispatcher;
import app.keys.ConfigKeys;
import app.session.SessionConfig;

public final class CameraConfigProvider implements CameraConfig, ControlFactory {
    public final MutableConfig config;
    /**
     * Also picks the control type later: 1 gives ImmediateControl, and any other value gives
     * DeferredControl.
     */
    public int kind;

    public CameraConfigProvider(int kind) {
        // Example: kind 0 leaves the new config without a target, kind 1 gets PreviewTarget, and
        // kind 2 gets VideoTarget.
        this(MutableConfig.create(), kind, kind == 1 || kind == 2);
    }

    public CameraConfigProvider(MutableConfig config, int kind) {
        // Always registers a target, so even kind 0 gets PreviewTarget in the supplied config.
        this(config, kind, true);
    }

    // Registers the target class and a unique target name unless withTarget is false
    private CameraConfigProvider(MutableConfig config, int kind, boolean withTarget) {
        this.kind = kind;
        this.config = config;
        if (!withTarget) {
            return;
        }
        if (kind != 2) {
            Option targetClassKey = ConfigKeys.TARGET_CLASS;
            Object storedClass = null;
            try {
                // retrieve throws IllegalArgumentException for an unset option, which is treated
                // here as no stored class.
                storedClass = config.retrieve(targetClassKey);
            } catch (IllegalArgumentException e) {
                // option not set
            }
            Class targetClass = (Class) storedClass;
            // A stored class other than PreviewTarget aborts construction; a matching one is
            // simply inserted again.
            if (targetClass != null && !targetClass.equals(PreviewTarget.class)) {
                throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
            }
            this.config.insert(ConfigKeys.TARGET_CLASS, PreviewTarget.class);
            Object storedName = null;
            try {
                storedName = this.config.retrieve(ConfigKeys.TARGET_NAME);
            } catch (IllegalArgumentException e) {
                // option not set
            }
            // An existing name is kept; otherwise a name such as app.core.PreviewTarget- followed
            // by a random UUID is generated, so two providers on fresh configs get different
            // names.
            if (storedName == null) {
                String targetName = PreviewTarget.class.getCanonicalName() + "-" + UUID.randomUUID();
                this.config.insert(ConfigKeys.TARGET_NAME, targetName);
            }
            return;
        }
        // Same check, insert and naming as above, but with VideoTarget for kind 2.
        Option targetClassKey = ConfigKeys.TARGET_CLASS;
        Object storedClass = null;
        try {
            storedClass = config.retrieve(targetClassKey);
        } catch (IllegalArgumentException e) {
            // option not set
        }
        Class targetClass = (Class) storedClass;
        if (targetClass != null && !targetClass.equals(VideoTarget.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
        }
        this.config.insert(ConfigKeys.TARGET_CLASS, VideoTarget.class);
        Object storedName = null;
        try {
            storedName = this.config.retrieve(ConfigKeys.TARGET_NAME);
        } catch (IllegalArgumentException e) {
            // option not set
        }
        if (storedName == null) {
            String targetName = VideoTarget.class.getCanonicalName() + "-" + UUID.randomUUID();
            this.config.insert(ConfigKeys.TARGET_NAME, targetName);
        }
    }

    public static CameraConfigProvider create(ConfigBuilder builder) {
        CameraConfigProvider provider = new CameraConfigProvider(0);
        builder.addListener(new ActionDispatcher(provider, 2, builder));
        return provider;
    }

    @Override
    public final MutableConfig getConfig() {
        return this.config;
    }

    @Override
    public final CameraControl createCameraControl() {
        switch (this.kind) {
            case 1:
                // Only kind 1 yields ImmediateControl; 0, 2 and any other kind fall through to
                // DeferredControl.
                return new ImmediateControl(ReadOnlyConfig.from(this.config));
            default:
                return new DeferredControl(ReadOnlyConfig.from(this.config));
        }
    }

    public final SessionConfig createSessionConfig() {
        return new SessionConfig(ReadOnlyConfig.from(this.config));
    }
}
