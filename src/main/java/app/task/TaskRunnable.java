package app.task;

import app.util.PathUtils;
import app.db.RoomSqlQuery;
import app.assistant.TaskType;
import app.ui.callback.AIHomeNavigator;
import app.ui.callback.AIHomeRunnable;
import app.ui.callback.AppCallback;
import app.ui.callback.MachineTranslationCallbacks;
import app.ui.callback.TranslationResultCallbacks;
import app.dialog2.VoiceAssistantDialog;
import app.dialog2.VoiceResultHandler;
import app.misc.AudioRecorder;
import app.speech.SettingsHolder;
import app.speech.ValueCallback;
import app.widget.support.Dispatcher;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;

import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.BaseLibrary;
import com.iflytek.aikit.core.LogLvl;
import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;
import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AudioAttributes;
import com.iflytek.sparkchain.core.its.ITS;
import com.king.logx.LogX;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.database.FeatureAiDatabase;
import com.selviro.ai.ui.AIChatActivity;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.QRCodeScanActivity;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import dao.SimulInterpDao;
import app.entity.SimulInterpInfo;
import databinding.MachineTranslationBinding;
import app.asr.AsrCallbacks;
import service.AsrManager;
import com.google.zxing.InvertedLuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import app.barcode.DecodeResult;
import util.Logger;
import com.king.zxing.DecodeFormatManager;
import assets.copy.AssetCopier;
import assets.copy.AssetCopierHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runnable that performs one of several tasks, selected by {@link #kind},
 * on the given target and argument.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); 1 to 12 each have their own case, and any other value falls to
     * the voice-assistant task branch.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * Argument order is target, kind, arg, which differs from the field order; each kind casts
     * target and arg to its own types, so a mismatched pair fails with ClassCastException.
     */
    public TaskRunnable(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        String str = null;
        boolean z = false;
        switch (this.kind) {
            case 6:
                Dispatcher dispatcher = (Dispatcher) this.target;
                ValueCallback valueCallback = (ValueCallback) this.arg;
                // This runs a blocking query, so it must not run on the main thread; the result
                // goes to valueCallback.
                SimulInterpDao dao = ((FeatureAiDatabase) dispatcher.primary).getFeatureDao();
                dao.getClass();
                // Newest rows first: ordering by id descending.
                RoomSqlQuery acquire = RoomSqlQuery.create(0, "SELECT * FROM simul_interp_info ORDER BY id DESC");
                ((FeatureAiDatabase) dao.database).assertNotSuspendingTransaction();
                Cursor query = Logger.query((FeatureAiDatabase) dao.database, acquire);
                ArrayList arrayList2;
                try {
                    // Column indexes are looked up once, before the row loop, rather than per row.
                    int columnIndexOf = Logger.columnIndexOf(query, "id");
                    int columnIndexOf2 = Logger.columnIndexOf(query, "title");
                    int columnIndexOf3 = Logger.columnIndexOf(query, "src_language");
                    int columnIndexOf4 = Logger.columnIndexOf(query, "tran_language");
                    int columnIndexOf5 = Logger.columnIndexOf(query, "start_time");
                    int columnIndexOf6 = Logger.columnIndexOf(query, "end_time");
                    int columnIndexOf7 = Logger.columnIndexOf(query, "data");
                    arrayList2 = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        SimulInterpInfo simulInterpInfo = new SimulInterpInfo();
                        simulInterpInfo.id = query.getLong(columnIndexOf);
                        // Text columns map SQL NULL to a Java null; id, start_time and end_time
                        // are read with getLong.
                        simulInterpInfo.title = query.isNull(columnIndexOf2) ? null : query.getString(columnIndexOf2);
                        simulInterpInfo.srcLanguage = query.isNull(columnIndexOf3) ? null : query.getString(columnIndexOf3);
                        simulInterpInfo.tranLanguage = query.isNull(columnIndexOf4) ? null : query.getString(columnIndexOf4);
                        simulInterpInfo.startTime = query.getLong(columnIndexOf5);
                        simulInterpInfo.endTime = query.getLong(columnIndexOf6);
                        simulInterpInfo.data = query.isNull(columnIndexOf7) ? null : query.getString(columnIndexOf7);
                        arrayList2.add(simulInterpInfo);
                    }
                } finally {
                    query.close();
                    acquire.release();
                }
                valueCallback.onResult(arrayList2);
                return;
            case 7:
                AsrManager asrManager = (AsrManager) this.target;
                String str4 = (String) this.arg;
                asrManager.getClass();
                asrManager.asr = new ASR(str4, "iat", "mandarin");
                // Callbacks are registered before start() so no early result is missed.
                asrManager.asr.registerCallbacks(new AsrCallbacks(asrManager));
                AudioAttributes audioAttributes = new AudioAttributes();
                int start = asrManager.asr.start(audioAttributes, "ASRModelImplIf");
                Logger.info("ASRModelImplIf", "asr.arun ret:" + start);
                // Any non-zero start code marks the manager as not running and leaves the recorder
                // stopped; recording only begins after a successful start.
                if (start != 0) {
                    asrManager.running = false;
                    return;
                }
                AudioRecorder audioRecorder = asrManager.recorder;
                audioRecorder.listener = new androidx.viewpager2.widget.l_2(22, asrManager);
                audioRecorder.startRecording();
                return;
            case 8:
                AIHomeActivity aIHomeActivity = (AIHomeActivity) this.target;
                AppCallback appCallback = (AppCallback) this.arg;
                aIHomeActivity.getClass();
                aIHomeActivity.runOnUiThread(new AIHomeRunnable(aIHomeActivity, 0));
                String str5 = (String) app.util.AppGlobals.e.e;
                AssetCopier assetCopier = AssetCopierHolder.copier;
                assetCopier.getClass();
                Logger.info("FeatureAi", "initSDK uid = " + str5);
                if (assetCopier.context == null) {
                    // Without a context nothing below can run; the loading dialog is closed again.
                    Logger.error("FeatureAi", "Not init");
                    aIHomeActivity.runOnUiThread(aIHomeActivity::dismissLoadingDialog);
                    return;
                } else {
                    Logger.info("FeatureAi", "initKDXFSDK");
                    // SparkChain is reinitialised only when its last init failed or the uid
                    // differs from the one stored after the last successful init; otherwise the
                    // existing session is kept.
                    if (SparkChain.getInst().getInitCode() != 0 || !str5.equals(assetCopier.targetPath)) {
                        Logger.info("FeatureAi", "unInit ret = " + SparkChain.getInst().unInit());
                        SparkChainConfig config = SparkChainConfig.builder();
                        config.appID("YOUR_APP_ID").apiKey("YOUR_API_KEY").apiSecret("YOUR_API_SECRET").uid(str5).logLevel(666);
                        int init = SparkChain.getInst().init(assetCopier.context, config);
                        Logger.info("FeatureAi", "initKDXFSDK result " + init);
                        if (init == 0) {
                            // The uid is remembered only on success, so a failed init is retried
                            // on the next call.
                            assetCopier.targetPath = str5;
                        }
                    } else {
                        Logger.info("FeatureAi", "initKDXFSDK already init");
                    }
                }
                String absolutePath = String.valueOf(assetCopier.context.getFilesDir());
                String str6 = File.separator;
                String str7 = absolutePath + str6 + "iflytek" + str6;
                // Assets are copied into files/iflytek/ before initEntry so the work directory
                // exists when the engine starts.
                AssetCopier.copyAssets(assetCopier.context, "iflytek");
                BaseLibrary.Params params = BaseLibrary.Params.builder().appId("YOUR_APP_ID").apiKey("YOUR_API_KEY").apiSecret("YOUR_API_SECRET").workDir(str7).customDeviceId(str5).authInterval(86400).build();
                AiHelper.getInst().registerListener(assetCopier.pool);
                AiHelper.getInst().initEntry(assetCopier.context, params);
                AudioRecorder audioRecorder2 = aIHomeActivity.audioRecorder;
                audioRecorder2.audioSource = 1;
                audioRecorder2.sampleRate = 16000;
                audioRecorder2.channelConfig = 16;
                audioRecorder2.audioFormat = 2;
                audioRecorder2.bufferSize = 1000;
                // Both keyword files live under files/iflytek/ivw, the same directory passed to
                // setLogInfo.
                String str8 = aIHomeActivity.getFilesDir() + str6 + "iflytek" + str6 + "ivw";
                aIHomeActivity.keyWord = PathUtils.resolve(str8, "/keyword.txt");
                aIHomeActivity.secondKeyWord = PathUtils.resolve(str8, "/keyword.bin");
                AiHelper.getInst().registerListener("e867a88f2", aIHomeActivity.aiListener);
                AiHelper.getInst().setLogInfo(LogLvl.DEBUG, 1, str8);
                audioRecorder2.listener = aIHomeActivity.actionListener;
                String str9 = SettingsHolder.settings.wakeWord;
                // Write the wake words to the keyword file, one per line, each ending with ';'
                try {
                    File file = new File(aIHomeActivity.keyWord);
                    if (file.exists()) {
                        file.delete();
                    }
                    File file2 = new File(aIHomeActivity.secondKeyWord);
                    if (file2.exists()) {
                        file2.delete();
                    }
                    // An empty keyword setting falls back to the built-in default wake word.
                    if (str9.isEmpty()) {
                        str9 = "小象小象";
                    }
                    // Full-width commas become ASCII commas before the split; for example "a，b" is
                    // written as the two lines "a;" and "b;".
                    String[] split = str9.replace("，", ",").split(",");
                    file.getParentFile().mkdirs();
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    try (BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
                        for (int i3 = 0; i3 < split.length; i3++) {
                            bufferedWriter.write(split[i3]);
                            bufferedWriter.write(";");
                            bufferedWriter.newLine();
                        }
                    }
                    // z records whether the file was written; initialization below goes ahead
                    // either way.
                    z = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    z = false;
                }
                Logger.info(aIHomeActivity.tag, "keyword2File " + z);
                // initialized is set before the engine starts; the UI update and onReady follow
                // startAiEngine.
                aIHomeActivity.initialized = true;
                aIHomeActivity.startAiEngine();
                aIHomeActivity.runOnUiThread(new AIHomeRunnable(aIHomeActivity, 1));
                appCallback.onReady();
                return;
            case 9:
                MachineTranslationCallbacks machineTranslationCallbacks = (MachineTranslationCallbacks) this.target;
                ITS.ITSResult iTSResult = (ITS.ITSResult) this.arg;
                machineTranslationCallbacks.getClass();
                StringBuilder sb = new StringBuilder("sid:");
                sb.append(iTSResult.getSid());
                sb.append("\nsrc:");
                sb.append(iTSResult.getTransResult().getSrc());
                sb.append("\ndst:");
                sb.append(iTSResult.getTransResult().getDst());
                sb.append("\nstatus:");
                sb.append(iTSResult.getStatus());
                sb.append("\n");
                String m2 = sb.toString();
                BaseActivity machineTranslationActivity = machineTranslationCallbacks.activity;
                Logger.info(machineTranslationActivity.tag, "Translation result " + m2);
                String dst = iTSResult.getTransResult().getDst();
                if (!app.util.AppUtils.isEmpty(dst)) {
                    dst = dst.replace("习近平", "习");
                }
                ((MachineTranslationBinding) machineTranslationActivity.binding).tvOutput.setText(dst);
                return;
            case 10:
                TranslationResultCallbacks translationResultCallbacks = (TranslationResultCallbacks) this.target;
                String str10 = (String) this.arg;
                translationResultCallbacks.getClass();
                ((MachineTranslationBinding) translationResultCallbacks.activity.binding).tvOutput.setText(str10);
                return;
            case 11:
                QRCodeScanActivity qRCodeScanActivity = (QRCodeScanActivity) this.target;
                Bitmap bitmap = (Bitmap) this.arg;
                qRCodeScanActivity.getClass();
                EnumMap enumMap = new EnumMap(DecodeFormatManager.DEFAULT_HINTS);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // One int per pixel; with width as the stride, row y starts at index y * width,
                // e.g. 100 for a 100-pixel-wide bitmap.
                int[] iArr = new int[width * height];
                bitmap.getPixels(iArr, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                RGBLuminanceSource luminanceSource = new RGBLuminanceSource(width, height, iArr);
                MultiFormatReader barcodeReader = new MultiFormatReader();
                DecodeResult result = null;
                // Decode the image as is; if nothing is found, retry on the inverted image
                try {
                    try {
                        barcodeReader.setHints(enumMap);
                        result = app.util.AppGlobals.decode(barcodeReader, luminanceSource);
                        // A second pass decodes inverted luminance, which covers light-on-dark
                        // codes.
                        if (result == null) {
                            result = app.util.AppGlobals.decode(barcodeReader, new InvertedLuminanceSource(luminanceSource));
                        }
                    } catch (Exception e2) {
                        LogX.w(e2);
                    }
                } finally {
                    // The reader is reset whether decoding succeeds, fails or throws.
                    barcodeReader.reset();
                }
                // With no decode result, scanResult is null.
                qRCodeScanActivity.scanResult = result != null ? result.text : str;
                qRCodeScanActivity.returnScanResult();
                qRCodeScanActivity.finish();
                return;
            case 12:
                VoiceResultHandler voiceResultHandler = (VoiceResultHandler) this.target;
                voiceResultHandler.assistantDialog.binding.resultText.setText((String) this.arg);
                return;
            default:
                VoiceResultHandler voiceResultHandler2 = (VoiceResultHandler) this.target;
                VoiceAssistantTask voiceAssistantTask = (VoiceAssistantTask) this.arg;
                VoiceAssistantDialog voiceAssistantDialog = voiceResultHandler2.assistantDialog;
                // A null task ends the listen without any action.
                if (voiceAssistantTask == null) {
                    int i7 = VoiceAssistantDialog.DEFAULT_SPEECH_MODE;
                    voiceAssistantDialog.getClass();
                    return;
                }
                // Without a host nothing is stopped or dispatched.
                if (voiceAssistantDialog.host != null) {
                    voiceAssistantDialog.W(false, false);
                    AIHomeNavigator aIHomeNavigator = voiceAssistantDialog.host;
                    aIHomeNavigator.getClass();
                    AIHomeActivity aIHomeActivity2 = aIHomeNavigator.activity;
                    Logger.warn(aIHomeActivity2.tag, "onListenEnd " + voiceAssistantTask);
                    if (voiceAssistantTask.getVoiceAssistantTaskType() == TaskType.JUMP_ACTIVITY) {
                        app.util.AppUtils.startActivity(aIHomeActivity2, voiceAssistantTask.getTargetActivityClass());
                    } else if (voiceAssistantTask.getVoiceAssistantTaskType() == TaskType.COMMON) {
                        int taskCode = voiceAssistantTask.getTaskCode();
                        switch (taskCode) {
                            case 1:
                                app.util.AppUtils.startActivity(aIHomeActivity2, AIChatActivity.class);
                                break;
                            case 3:
                                app.util.AppUtils.startActivity(aIHomeActivity2, AIDrawActivity.class);
                                break;
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                                // Media keys: 21 previous, 22 next, 23 play, 24 pause
                                AudioManager audioManager = (AudioManager) aIHomeActivity2.getSystemService("audio");
                                // 88, 87, 127 and 126 are the Android KeyEvent media codes for
                                // previous, next, pause and play.
                                int keyCode = taskCode == 21 ? 88 : taskCode == 22 ? 87 : taskCode == 24 ? 127 : 126;
                                // A down event (action 0) followed by an up event (action 1) forms
                                // one complete key press; sending only one may leave the key held
                                // or ignored.
                                KeyEvent keyEvent = new KeyEvent(0, keyCode);
                                KeyEvent keyEvent2 = new KeyEvent(1, keyCode);
                                audioManager.dispatchMediaKeyEvent(keyEvent);
                                audioManager.dispatchMediaKeyEvent(keyEvent2);
                                break;
                            case 25:
                                aIHomeActivity2.imageLoader.step(1);
                                break;
                            case 26:
                                aIHomeActivity2.imageLoader.step(-1);
                                break;
                            case 27:
                                // Without digits in the content the dialer opens empty.
                                str = "";
                                String content = voiceAssistantTask.getContent();
                                if (!app.util.AppUtils.isEmpty(content)) {
                                    // Only the first run of digits in the content is used as the
                                    // number.
                                    Matcher matcher = Pattern.compile("\\d+").matcher(content);
                                    if (matcher.find()) {
                                        str = matcher.group();
                                    }
                                }
                                Intent intent = new Intent("android.intent.action.DIAL");
                                intent.setData(Uri.parse("tel:" + str));
                                // The dial intent starts only when some activity can handle it,
                                // which avoids ActivityNotFoundException.
                                if (intent.resolveActivity(aIHomeActivity2.getPackageManager()) != null) {
                                    aIHomeActivity2.startActivity(intent);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                return;
        }
    }
}
