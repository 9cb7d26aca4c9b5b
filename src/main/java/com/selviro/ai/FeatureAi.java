/*
 * Serves as the configuration and start-up point of the AI feature. Chained setters return this
 * and write into shared singletons such as ConfigHolder.INSTANCE. init(Context) reads several of
 * those values while it loads saved preferences, registers Bluetooth and audio receivers, fills
 * the voice command table and restores a saved login. startAIHome then opens the home or login
 * screen, initSDK starts the two iFlytek engines for a uid, and unInitSDK stops both. Call order
 * matters: enableUserModule and setEnableVoiceAssistant must run before init, setAuthType before
 * the device auth and pay setters, and the Umeng setters before initDataReportManager.
 */
package com.selviro.ai;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppUtils;
import app.dispatch.RunnableDispatcher;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.BaseLibrary;
import com.iflytek.aikit.core.CoreListener;
import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;
import com.iflytek.sparkchain.core.common.ApiType;
import com.umeng.commonsdk.UMConfigure;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.AuthCodeLimit;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.aitrans.R;

import manager.ActivityStack;
import app.speech.AudioFocusHolder;
import app.util.AppGlobals;
import app.speech.SpeechSettings;
import app.camera2.BluetoothAudioManager;
import manager.BluetoothHolder;
import manager.BluetoothReceiver;
import manager.ConfigHolder;
import manager.ConnectionListener;
import manager.CallManagerHolder;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;
import app.speech.UserInfoCallback;
import androidx.appcompat.widget.b0_2;
import app.speech.TaskStore;

import bluetooth.CallManager;
import app.assistant.TaskType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import util.Logger;
import util.PrefsStore;


import holder.FeatureAiHolder;

import net.api.UserApi;

/**
 * Callers reach the shared instance through getInstance.
 */
public class FeatureAi {
    public static final String TAG = "FeatureAi";

    /****************************值数据****************************/
    private Context mContext;
    /**
     * Becomes true only as the last step of a successful init; setDeviceAuthInfo checks it before
     * dispatching a refresh.
     */
    private boolean isInit;
    /**
     * Changed only by setDeviceId, and startAIHome refuses to launch while it is empty unless two
     * config flags allow it.
     */
    private String deviceId;

    /****************************SDK****************************/
    private String lastUid;
    /**
     * For AUTH, code 0 means success and any other code is logged as a warning with that code.
     * HTTP and all other types go to Logger.logCode with their code.
     */
    private final CoreListener coreListener = (type, code) -> {
        Log.i(TAG, "core listener code:" + code);
        switch (type) {
            case AUTH:
                if (code == 0) {
                    Logger.info(TAG, "SDK\u6388\u6743\u6210\u529f");
                    break;
                }
                Logger.warn(TAG, "SDK\u6388\u6743\u5931\u8d25\uff0c\u6388\u6743\u7801\u4e3a:" + code);
                break;
            case HTTP:
                Logger.logCode("SDK\u72b6\u6001\uff1aHTTP\u8ba4\u8bc1\u7ed3\u679c", code, TAG);
                break;
            default:
                Logger.logCode("SDK\u72b6\u6001\uff1a\u5176\u4ed6\u9519\u8bef", code, TAG);
                break;
        }
    };

    /****************************单例****************************/

    private FeatureAi() {
    }

    /**
     * The argument is unused; this only delegates to the private constructor.
     */
    public FeatureAi(int marker) {
        this();
    }

    public static FeatureAi getInstance() {
        return FeatureAiHolder.INSTANCE;
    }

    /****************************方法****************************/
    public void init(Context context) {
        // Returning here leaves mContext unset and isInit false, so a later startAIHome only logs
        // a warning.
        if (context == null) {
            Logger.warn(TAG, "Context is null");
            return;
        }
        mContext = context;
        // The same context is handed to the asset copier and to AppGlobals so code outside this
        // class can use it.
        assets.copy.AssetCopierHolder.copier.context = context;

        app.util.AppGlobals.context = context;
        PrefsStore prefsStore = PrefsStore.getInstance();
        // The preference file must be opened before the PrefsStore reads below, which all go
        // through this prefs and editor pair.
        prefsStore.editor = (prefsStore.prefs = mContext.getApplicationContext()
                .getSharedPreferences("shared_preferences_ai", Context.MODE_PRIVATE)).edit();
        TtsManager ttsManager = TtsManagerHolder.manager;
        // Queues a RunnableDispatcher with code 5 on the TTS manager's executor, so that work runs
        // off the calling thread.
        ttsManager.executor.execute(new RunnableDispatcher(5, ttsManager));

        SpeechSettings config = ConfigHolder.INSTANCE;
        // Saved values win over defaults: speed 50, audio output 0 and auto broadcast on when
        // nothing is stored.
        config.voiceSpeed = PrefsStore.getInstance().getInt("tts_voice_speed", 50);
        config.audioOutput = PrefsStore.getInstance().getInt("broadcast_preference", 0);
        config.autoBroadcast = PrefsStore.getInstance().getBoolean("auto_broadcast", true);
        // Wake-up needs both the assistant flag and the saved preference. Example: with
        // setEnableVoiceAssistant(true) called earlier and no saved value it becomes true; with
        // the assistant disabled it is false whatever the preference says.
        config.voiceWakeUp = config.enableVoiceAssistant && PrefsStore.getInstance().getBoolean("voice_wake_up", true);
        config.setServerType(PrefsStore.getInstance().getInt("server_type", 0));


        // 蓝牙监听注册
        CallManager callManager = CallManagerHolder.INSTANCE;
        BluetoothReceiver bluetoothReceiver = BluetoothHolder.INSTANCE;
        IntentFilter bluetoothFilter = new IntentFilter();
        // These strings match the platform's Bluetooth adapter, device, A2DP and headset broadcast
        // actions, so the receiver hears power, link, profile and discovery changes.
        bluetoothFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        bluetoothFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        bluetoothFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        bluetoothFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        bluetoothFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        bluetoothFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        bluetoothFilter.addAction("android.bluetooth.device.action.FOUND");
        mContext.registerReceiver(bluetoothReceiver.receiver, bluetoothFilter);
        // A device without Bluetooth has no default adapter and no profiles to watch.
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(mContext, bluetoothReceiver.a2dpListener,
                    BluetoothProfile.A2DP);
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(mContext, bluetoothReceiver.headsetListener,
                    BluetoothProfile.HEADSET);
        }
        // The call manager's listener is added to the static listener list only when one exists.
        ConnectionListener connectionListener = callManager.connectionListener;
        if (connectionListener != null) {
            BluetoothReceiver.LISTENERS.add(connectionListener);
        }

        // 多媒体管理器注册
        BluetoothAudioManager audioRouteManager = AudioFocusHolder.focus;
        // The system audio manager is stored on the shared route manager before its receiver is
        // registered for SCO and profile changes.
        audioRouteManager.audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        IntentFilter audioFilter = new IntentFilter();
        audioFilter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
        audioFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        audioFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        // The lock field is cast to BroadcastReceiver, so registration throws ClassCastException
        // if it holds any other type.
        mContext.registerReceiver((android.content.BroadcastReceiver) audioRouteManager.lock, audioFilter);

        // 语音助手指令注册
        HashMap tasks = TaskStore.manager.tasks;
        TaskType common = TaskType.COMMON;
        TaskType jumpActivity = TaskType.JUMP_ACTIVITY;
        tasks.put(mContext.getString(R.string.good_bye), new VoiceAssistantTask(common, 5, 1));
        tasks.put(mContext.getString(R.string.text_translation),
                new VoiceAssistantTask(jumpActivity, MachineTranslationActivity.class));
        tasks.put(mContext.getString(R.string.conversation_translation),
                new VoiceAssistantTask(jumpActivity, ConvTranslationActivity.class));
        tasks.put(mContext.getString(R.string.voice_translation),
                new VoiceAssistantTask(jumpActivity, VoiceTranslationActivity.class));
        tasks.put(mContext.getString(R.string.simultaneous_interpretation),
                new VoiceAssistantTask(jumpActivity, SimulInterpActivity.class));
        tasks.put(mContext.getString(R.string.ai_chat), new VoiceAssistantTask(common, 1));
        tasks.put(mContext.getString(R.string.ai_paint), new VoiceAssistantTask(common, 3));
        tasks.put(mContext.getString(R.string.text_to_image), new VoiceAssistantTask(common, 4));
        tasks.put(mContext.getString(R.string.previous_song), new VoiceAssistantTask(common, 21));
        tasks.put(mContext.getString(R.string.next_song), new VoiceAssistantTask(common, 22));
        tasks.put(mContext.getString(R.string.play), new VoiceAssistantTask(common, 23));
        tasks.put(mContext.getString(R.string.pause), new VoiceAssistantTask(common, 24));
        tasks.put(mContext.getString(R.string.increase_volume), new VoiceAssistantTask(common, 25));
        tasks.put(mContext.getString(R.string.decrease_volume), new VoiceAssistantTask(common, 26));
        // The only command key that is a fixed literal rather than a resource string.
        tasks.put("\u6253\u7535\u8bdd\u7ed9", new VoiceAssistantTask(common, 27, 1));

        // Session restore happens only when enableUserModule(true) ran before init.
        if (config.enableUserModule) {
            app.speech.LoginState userSession = AppUtils.loginState;
            userSession.key = PrefsStore.getInstance().getString("user_token", "");
            // The saved token and saved user are both placed on AppUtils.loginState before any
            // network call.
            UserInfo info = app.speech.LoginState.loadSavedUser();
            userSession.data = info;
            if (info != null && userSession.key != null) {
                String uid = info.getUid();
                // Remote user info is fetched only for a non-empty uid.
                if (!AppUtils.isEmpty(uid)) {
                    // The request is asynchronous; UserInfoCallback applies the answer to
                    // AppUtils.loginState after init has returned.
                    UserApi.getInstance().getUserInfo(uid).enqueue(new UserInfoCallback(AppUtils.loginState));
                }
            }
        }

        isInit = true;
    }

    public FeatureAi setEnableOversea(boolean enableOversea) {
        // Plain setters like this one only store a flag; init itself does not read enableOversea.
        ConfigHolder.INSTANCE.enableOversea = enableOversea;
        return this;
    }

    public FeatureAi setOversea(boolean isOversea) {
        // initAEESDK and initKDXFSDK choose keys, host and API type from this flag, so it must be
        // set before initSDK.
        ConfigHolder.INSTANCE.oversea = isOversea;
        return this;
    }

    /**
     * Umeng Android APPKey
     */
    public FeatureAi setUmAppKey(String appKey) {
        // initDataReportManager reads this key, so it has to be set before that call.
        app.util.AppHolders.umengConfig.key = appKey;
        return this;
    }

    /**
     * Umeng 是否启用数据上报
     */
    public FeatureAi setUseUmReport(boolean useUmReport) {
        app.util.AppHolders.umengConfig.active = useUmReport;
        return this;
    }

    public FeatureAi setEnableMacToLicense(boolean enable) {
        ConfigHolder.INSTANCE.enableMacToLicense = enable;
        return this;
    }

    /**
     * 是否启用手机耳机麦唤醒
     */
    public FeatureAi setWakeupByEarphoneMic(boolean wakeupByEarphoneMic) {
        ConfigHolder.INSTANCE.wakeupByEarphoneMic = wakeupByEarphoneMic;
        return this;
    }

    public FeatureAi setAutoUpdateDeviceInfo(boolean autoUpdateDeviceInfo) {
        // startAIHome combines this with forceUseEarphone to allow a launch without a device id.
        ConfigHolder.INSTANCE.autoUpdateDeviceInfo = autoUpdateDeviceInfo;
        return this;
    }

    /**
     * 强制使用耳机麦
     */
    public FeatureAi setForceUseEarphone(boolean forceUseEarphone) {
        ConfigHolder.INSTANCE.forceUseEarphone = forceUseEarphone;
        return this;
    }

    /**
     * 支持自定义唤醒词
     */
    public FeatureAi setWakeUpKeyWord(String wakeUpKeyWord) {
        SpeechSettings config = ConfigHolder.INSTANCE;
        // A null or empty word keeps the current wake word.
        if (!TextUtils.isEmpty(wakeUpKeyWord)) {
            config.wakeWord = wakeUpKeyWord;
        }
        return this;
    }

    /**
     * 支持自定义唤醒词
     */
    public FeatureAi setWakeUpKeyWordLocal(String wakeUpKeyWordLocal) {
        SpeechSettings config = ConfigHolder.INSTANCE;
        if (!TextUtils.isEmpty(wakeUpKeyWordLocal)) {
            config.wakeUpKeyWordLocal = wakeUpKeyWordLocal;
        }
        return this;
    }

    public FeatureAi setEnableAudioOutputSettings(boolean enableAudioOutputSettings) {
        ConfigHolder.INSTANCE.enableAudioOutputSettings = enableAudioOutputSettings;
        return this;
    }

    public FeatureAi setShowHomeBack(boolean showHomeBack) {
        ConfigHolder.INSTANCE.showHomeBack = showHomeBack;
        return this;
    }

    public FeatureAi setShowVersion(boolean showVersion) {
        ConfigHolder.INSTANCE.showVersion = showVersion;
        return this;
    }

    /**
     * 是否启用用户模块
     */
    public FeatureAi enableUserModule(boolean enableUserModule) {
        // Read by init for session restore and by startAIHome for forced login.
        ConfigHolder.INSTANCE.enableUserModule = enableUserModule;
        return this;
    }

    /**
     * 强制首先登录
     */
    public FeatureAi setForceLogin(boolean forceLogin) {
        ConfigHolder.INSTANCE.forceLogin = forceLogin;
        return this;
    }

    public FeatureAi addAgreementUrl(String lang, String url) {
        ConfigHolder.INSTANCE.agreementUrls.put(lang, url);
        return this;
    }

    public FeatureAi addPolicyUrl(String lang, String url) {
        ConfigHolder.INSTANCE.policyUrls.put(lang, url);
        return this;
    }

    public FeatureAi addActiveAgreementUrl(String lang, String url) {
        ConfigHolder.INSTANCE.activeAgreementUrls.put(lang, url);
        return this;
    }

    public FeatureAi setShowPolicyAndAgreement(boolean showPolicyAndAgreement) {
        ConfigHolder.INSTANCE.showPolicyAndAgreement = showPolicyAndAgreement;
        return this;
    }

    public FeatureAi setShowFreeTalk(boolean showFreeTalk) {
        ConfigHolder.INSTANCE.showFreeTalk = showFreeTalk;
        return this;
    }

    public FeatureAi setShowDeepSeek(boolean showDeepSeek) {
        ConfigHolder.INSTANCE.showDeepSeek = showDeepSeek;
        return this;
    }

    public FeatureAi setShowContactUs(boolean showContactUs) {
        ConfigHolder.INSTANCE.showContactUs = showContactUs;
        return this;
    }

    public FeatureAi setShowRecordSummary(boolean showRecordSummary) {
        ConfigHolder.INSTANCE.showRecordSummary = showRecordSummary;
        return this;
    }

    /**
     * 开启语音助手功能
     */
    public FeatureAi setEnableVoiceAssistant(boolean enableVoiceAssistant) {
        SpeechSettings config = ConfigHolder.INSTANCE;
        // Both flags follow the argument here, but init later recomputes voiceWakeUp from the
        // saved preference.
        config.enableVoiceAssistant = enableVoiceAssistant;
        config.voiceWakeUp = enableVoiceAssistant;
        return this;
    }

    // The value is currently ignored.
    public FeatureAi setConvTranAutoChangeOutput(boolean autoChangeOutput) {
        return this;
    }

    public FeatureAi setAuthType(int auth_type) {
        // setDeviceAuthInfo acts only when this value is 1 and setDevicePayInfo only when it is 2.
        AppGlobals.e.a = auth_type;
        return this;
    }

    public FeatureAi setDeviceId(String newDeviceId) {
        // Empty values and repeats of the current id are ignored, so updateDeviceId
        // runs only on a real change.
        if (!AppUtils.isEmpty(newDeviceId) && !newDeviceId.equals(deviceId)) {
            deviceId = newDeviceId;
            b0_2 authState = AppGlobals.e;
            authState.updateDeviceId(newDeviceId);
        }
        return this;
    }

    public FeatureAi setDeviceAuthInfo(String key, String secret, String extra) {
        b0_2 authState = AppGlobals.e;
        // With any other auth type the call returns without storing anything.
        if (authState.a != 1) {
            return this;
        }
        authState.authKey = key;
        authState.authSecret = secret;
        authState.authExtra = extra;
        // Before init the values are only stored; afterwards runAfterUpdate is given an
        // AppCallbackDispatcher with code 20 for this instance.
        if (isInit) {
            authState.runAfterUpdate(new app.dispatch.AppCallbackDispatcher(20, this));
        }
        return this;
    }

    public FeatureAi setDevicePayInfo(String paramPrice, String paramName, String paramSkuId) {
        b0_2 authState = AppGlobals.e;
        // Takes effect only when setAuthType(2) came first.
        if (authState.a != 2) {
            return this;
        }
        SpeechSettings c = ConfigHolder.INSTANCE;
        // The three arguments are stored in order into the avatarUrl, email and phone config
        // fields.
        c.avatarUrl = paramPrice;
        c.email = paramName;
        c.phone = paramSkuId;
        return this;
    }

    public FeatureAi setAuthCodeLimitList(List<AuthCodeLimit> authCodeLimitList) {
        SpeechSettings config = ConfigHolder.INSTANCE;
        // A null list keeps the previous value; an empty list replaces it.
        if (authCodeLimitList == null) {
            return this;
        }
        config.authCodeLimits = authCodeLimitList;
        return this;
    }

    public FeatureAi setWeChatParam(String appId, String appSecret) {
        SpeechSettings config = ConfigHolder.INSTANCE;
        config.wxAppId = appId;
        config.weChatSecret = appSecret;
        return this;
    }

    public FeatureAi setDeepSeekParam(String baseUrl, String channel) {
        SpeechSettings config = ConfigHolder.INSTANCE;
        // Example: baseUrl "B" and channel "c" give
        // "B/h6/#/?channel=c&userId=%s&time=%s&sign=%s&lang=%s", leaving four %s slots. A null
        // argument becomes the text "null" through concatenation.
        config.deepSeekParam = baseUrl + "/h6/#/?channel=" + channel + "&userId=%s&time=%s&sign=%s&lang=%s";
        return this;
    }

    public void startAIHome() {
        startAIHome(false);
    }

    public void startAIHome(boolean autoWakeUp) {
        // A null mContext means init never ran with a usable context.
        if (mContext == null) {
            Logger.warn(TAG, "Not init");
            return;
        }
        if (AppUtils.isEmpty(deviceId)) {
            // With an empty device id the launch continues only when forceUseEarphone and
            // autoUpdateDeviceInfo are both true. Example: forceUseEarphone true and
            // autoUpdateDeviceInfo false logs the warning and returns.
            if (!ConfigHolder.INSTANCE.forceUseEarphone ||
                    !ConfigHolder.INSTANCE.autoUpdateDeviceInfo) {
                Logger.warn(TAG, "deviceId is null");
                return;
            }
        }
        if (!AppUtils.loginState.active) {
            // This redirects to login only when AppUtils.loginState.active is false and both enableUserModule and
            // forceLogin are set.
            if (ConfigHolder.INSTANCE.enableUserModule && ConfigHolder.INSTANCE.forceLogin) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because mContext may be a non-activity context,
                // and starting an activity from one requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                return;
            }
        }

        Intent intent = new Intent(mContext, AIHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra is added only when true, so the home screen sees no extra for the default
        // call.
        if (autoWakeUp) {
            intent.putExtra("is_auto_wake_up", autoWakeUp);
        }
        mContext.startActivity(intent);
    }

    public void finishAll() {
        // Calls finish on each activity tracked by ActivityStack and returns without waiting for
        // them to close.
        for (Activity activity : ActivityStack.INSTANCE.activities) {
            activity.finish();
        }
    }

    // 将assets目录下的资源递归复制到应用files目录
    private void copyAssetsRes2Phone(Context context, String path) {
        try {
            // For a plain file, list returns an empty array, which sends that path to the copy
            // branch.
            String[] names = context.getAssets().list(path);
            if (names.length > 0) {
                // Recreates the asset directory under the app's files directory before its
                // children are copied into it.
                new File(context.getFilesDir().getAbsolutePath() + File.separator + path).mkdirs();
                for (String name : names) {
                    String separator = File.separator;
                    String childPath = path + separator + name;
                    copyAssetsRes2Phone(context, childPath);
                    // Resets path to the parent after each child. Example: "iflytek" with child
                    // "a" gives "iflytek/a", and cutting at the last separator gives "iflytek"
                    // again.
                    path = childPath.substring(0, childPath.lastIndexOf(separator));
                }
            } else {
                InputStream inputStream = context.getAssets().open(path);
                File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + path);
                Log.i("copyAssets2Phone", "file:" + file);
                // An existing file with length 0 is copied again; a non-empty one is left alone.
                if (!file.exists() || file.length() == 0L) {
                    // Written beside the file and renamed once complete, so a copy that failed
                    // partway is copied again next time. Both streams are closed on every path.
                    File part = new File(file.getPath() + ".part");
                    try (inputStream; FileOutputStream outputStream = new FileOutputStream(part)) {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                        outputStream.flush();
                    }
                    part.renameTo(file);
                    Logger.info(TAG, "\u6587\u4ef6\u590d\u5236\u5b8c\u6bd5 " + file.getName());
                    return;
                }
                // The stream was opened before the existence check, so it is closed here when no
                // copy is needed.
                inputStream.close();
                Logger.info(TAG, "\u6587\u4ef6\u5df2\u5b58\u5728\uff0c\u65e0\u9700\u590d\u5236 " + file.getName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initAEESDK(String deviceId) {
        // The work directory ends with a separator and is the same folder that the "iflytek" asset
        // copy fills.
        String oriPath = mContext.getFilesDir() + File.separator + "iflytek" + File.separator;
        // Resources must be copied before initEntry, which is given oriPath as its work directory.
        copyAssetsRes2Phone(mContext, "iflytek");
        BaseLibrary.Params.Builder builder = BaseLibrary.Params.builder();
        SpeechSettings config = ConfigHolder.INSTANCE;
        BaseLibrary.Params params = builder.appId(Key.getIflyAppId(config.oversea)).
                apiKey(Key.getIflyApiKey(config.oversea))
                .apiSecret(Key.getIflyApiSecret(config.oversea)).workDir(oriPath)
                .customDeviceId(deviceId)
                .authInterval(24 * 3600)
                .build();
        if (config.oversea) {
            AiHelper.getInst().setConfig("host", "aee-api-gp.xf-yun.com");
        } else {
            AiHelper.getInst().setConfig("host", "aee.xf-yun.com");
        }

        // The listener is registered before initEntry, so auth results reported during
        // initialization can reach coreListener.
        AiHelper.getInst().registerListener(coreListener);
        AiHelper.getInst().initEntry(mContext, params);
    }

    //初始化科大讯飞SDK
    private boolean initKDXFSDK(String uid) {
        if (mContext == null) {
            Logger.warn(TAG, "Not init");
            return false;
        }
        Logger.info(TAG, "initKDXFSDK");
        SpeechSettings config = ConfigHolder.INSTANCE;
        // uid must not be null because equals is called on it. Initialization is skipped only when
        // SparkChain reports init code 0 for the same uid.
        if (SparkChain.getInst().getInitCode() == 0 && uid.equals(lastUid)) {
            Logger.info(TAG, "initKDXFSDK already init");
            return true;
        }
        // Any earlier instance is shut down first, so a changed uid restarts the engine under the
        // new uid.
        int unInit = SparkChain.getInst().unInit();
        Logger.info(TAG, "unInit ret = " + unInit);
        SparkChainConfig kdxfConfig = SparkChainConfig.builder().appID(Key.getIflyAppId(config.oversea))
                .apiKey(Key.getIflyApiKey(config.oversea))
                .apiSecret(Key.getIflyApiSecret(config.oversea))
                .uid(uid)
                .apiType(config.oversea ? ApiType.TYPE_SG : ApiType.TYPE_CH)
                .logPath(Logger.formatDate(new Date()) + "sparkchain.log")
                .logLevel(0);
        int result = SparkChain.getInst().init(mContext, kdxfConfig);
        Logger.logCode("initKDXFSDK result ", result, TAG);
        // lastUid is updated only on success, so a failed init is tried again on the next call.
        if (result == 0) {
            lastUid = uid;
            return true;
        }
        return false;
    }

    public void initSDK(String uid) {
        Logger.info(TAG, "initSDK uid = " + uid);
        Logger.info(TAG, "isOversea = " + ConfigHolder.INSTANCE.oversea);
        // The AEE engine is initialized whatever initKDXFSDK returned.
        initKDXFSDK(uid);
        initAEESDK(uid);
    }

    public void unInitSDK(String uid) {
        // Clearing lastUid makes the next initKDXFSDK reinitialize even for the same uid.
        lastUid = null;
        SparkChain.getInst().unInit();
        AiHelper.getInst().unInit();
    }

    public void initDataReportManager(Context context) {
        app.speech.LoginState umengConfig = app.util.AppHolders.umengConfig;
        // The context is stored even when reporting stays off.
        umengConfig.data = context;
        // Umeng starts only if setUseUmReport(true) and a non-empty key were set before this
        // call. preInit runs before init.
        if (umengConfig.active && !AppUtils.isEmpty(umengConfig.key)) {
            UMConfigure.preInit(context, umengConfig.key, "Umeng");
            UMConfigure.init(context, umengConfig.key, "Umeng", 1, "");
        }
    }

    public String getDeviceId() {
        // Null until setDeviceId has received a non-empty value.
        return deviceId;
    }

}
