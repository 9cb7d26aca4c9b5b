package app.speech;

/**
 * One pending utterance; its speed is fixed when the item is queued.
 */
public final class QueuedSpeech {
    public final String language;
    public final int speed;
    public final String text;

    public QueuedSpeech(int i, String str, String str2) {
        this.text = str;
        this.language = str2;
        this.speed = i;
    }
}
