/*
 * Callbacks for a recording session: start, stop, raw audio bytes and volume levels.
 */
package app.misc;

public interface AudioListener {
    void onStop();
    void onAudioData(byte[] audioData);
    void onVolumeLevel(double volume);
    void onStart();
}
