/*
 * Observer of TtsManager playback, told when an utterance starts and when it ends.
 */
package app.speech;

public interface TtsListener {
    void onStarted();

    void onStopped();
}
