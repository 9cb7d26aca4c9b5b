/*
 * Mutable set of speech, wake-up, account and UI flags shared through SettingsHolder, so a write
 * here is seen by every reader of that instance. Most fields start at Java defaults. Wake-up is
 * enabled with a default wake word, and voiceSpeed starts at 50; TtsTask captures it as the speed
 * of each utterance it delivers.
 */
package app.speech;

import com.selviro.ai.data.SimpleLocation;

import com.selviro.ai.data.AuthCodeLimit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpeechSettings {
    /**
     * Fixed to true by the constructor and cannot change afterwards.
     */
    public final boolean autoLocate;
    public boolean autoBroadcast;
    public boolean voiceWakeUp;
    public boolean firstRun;
    /**
     * Created once in the constructor and never replaced, though its entries can change.
     */
    public final HashMap intentMap;
    public final SimpleLocation location;
    public final HashMap commandMap = new HashMap();
    public boolean showPolicyAndAgreement = false;
    public boolean recording = false;
    public boolean enableAudioOutputSettings = false;
    public boolean wakeEnabled = true;
    public String wakeWord = "小象小象";
    /**
     * Both capability flags are final and true, so no instance can turn them off.
     */
    public final boolean supportsOffline = true;
    public final boolean supportsCloud = true;
    public final HashMap recognizedWords = new HashMap();
    public int speedLevel;
    public int volumeLevel;
    public String label;
    public String note;
    public String tag;
    public String extra;
    public String detail;

    public SpeechSettings() {
        this.intentMap = new HashMap();
        this.location = new SimpleLocation();
        this.autoLocate = true;
        this.firstRun = false;
    }

    // The settings FeatureAi configures: wakeWord = wake-up keyword,
    // email/avatarUrl/phone = the device's name/bid/pid for the pay screen (FeatureAi.setDevicePayInfo's
    // name/price/skuId).
    public int voiceSpeed = 50;
    public int audioOutput;
    public boolean enableUserModule;
    public boolean forceLogin;
    public boolean showHomeBack;
    public boolean forceUseEarphone;
    public boolean autoUpdateDeviceInfo;
    public boolean showContactUs;
    public String wxAppId;
    public String weChatSecret;
    public String email;
    public String avatarUrl;
    public String phone;
    public boolean oversea;
    public boolean enableOversea;
    public boolean enableVoiceAssistant;
    public boolean enableMacToLicense;
    public boolean wakeupByEarphoneMic;
    public String wakeUpKeyWordLocal;
    public boolean showVersion;
    public boolean showFreeTalk;
    public boolean showDeepSeek;
    public boolean showRecordSummary;
    /**
     * The three URL maps are final and start empty; any entries come from callers.
     */
    public final HashMap<String, String> agreementUrls = new HashMap<>();
    public final HashMap<String, String> policyUrls = new HashMap<>();
    public final HashMap<String, String> activeAgreementUrls = new HashMap<>();
    /**
     * Not final, so the whole list can be swapped; code still holding the old list keeps seeing
     * the old one.
     */
    public List<AuthCodeLimit> authCodeLimits = new ArrayList<>();
    public String deepSeekParam;
    /** Selects the app server; 0 = the default address. */
    public int serverType;

    /**
     * Stores the value as given; there is no range check, so any int is accepted.
     */
    public void setServerType(int serverType) {
        this.serverType = serverType;
    }
}
