package app.speech;

import com.selviro.ai.data.SimpleLocation;

import java.util.HashMap;

public final class SpeechSettings {
    public final boolean autoLocate;
    public boolean enableSound;
    public boolean enableVibration;
    public boolean firstRun;
    public final HashMap intentMap;
    public final SimpleLocation location;
    public final HashMap commandMap = new HashMap();
    public boolean listening = false;
    public boolean recording = false;
    public boolean locationReady = false;
    /**
     * Wake word detection is on by default with a fixed default word.
     */
    public boolean wakeEnabled = true;
    public String wakeWord = "小象小象";
    public final boolean supportsOffline = true;
    public final boolean supportsCloud = true;
    public final HashMap recognizedWords = new HashMap();
    /**
     * Left at 0 until set; it is passed as the TTS speed for every utterance.
     */
    public int speedLevel;
    public int volumeLevel;
    public String label;
    public String note;
    public String tag;
    public String extra;
    public String detail;

    public SpeechSettings() {
        HashMap hashMap = new HashMap();
        this.intentMap = hashMap;
        this.location = new SimpleLocation();
        // autoLocate is fixed true, while firstRun starts false.
        this.autoLocate = true;
        this.firstRun = false;
    }
}
