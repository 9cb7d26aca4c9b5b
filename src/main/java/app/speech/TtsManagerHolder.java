/*
 * Holds a single TtsManager, created when the class loads.
 */
package app.speech;

public abstract class TtsManagerHolder {
    public static final TtsManager manager = new TtsManager();
}
