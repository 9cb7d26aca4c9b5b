package app.speech;

/**
 * Where speech output goes: headsetMode is true while it goes to a headset, so the microphone
 * cannot pick it up.
 */
public final class AudioStateHolder {
    public static final AudioStateHolder state = new AudioStateHolder();
    public volatile boolean headsetMode;
}
