/*
 * Immutable entry in TtsManager's pending queue: the text, its language, and the synthesis speed
 * captured when it was queued.
 */
package app.speech;

public final class QueuedSpeech {
    public final String language;
    public final int speed;
    public final String text;

    public QueuedSpeech(int speed, String text, String language) {
        this.text = text;
        this.language = language;
        this.speed = speed;
    }
}
