/*
 * Runs one of several unrelated jobs, chosen by an integer kind. It can read every
 * simultaneous-interpretation record into a callback, start speech recognition with audio capture,
 * or set up the speech SDKs and wake-word files for the home screen. It can also show translation
 * text, decode a QR code from a bitmap, or carry out a recognized voice command. Each branch casts
 * target and arg to the types it expects, so a caller must pair a kind with matching objects or
 * the cast throws ClassCastException. Nothing is kept between runs apart from the objects passed
 * in and static holders read along the way.
 */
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
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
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
     * Selects the branch in run(); 6 to 12 each have their own case, and any other value falls to
     * the voice-assistant task branch.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on, cast per branch, such as a dispatcher, an ASR manager, an
     * activity or a callback holder.
     */
    public final Object target;
    /**
     * Input for the branch, such as a result callback, a language, a bitmap, a string or a voice
     * task.
     */
    public final Object arg;

    /**
     * The argument order is target, kind, arg, which differs from the order the fields are
     * declared in.
     */
    public TaskRunnable(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Declared once for the whole switch: dialNumber is used only by voice command 27, and
        // keywordsWritten only by case 8.
        String dialNumber = null;
        boolean keywordsWritten = false;
        switch (this.kind) {
            case 6:
                Dispatcher dispatcher = (Dispatcher) this.target;
                ValueCallback valueCallback = (ValueCallback) this.arg;
                // The database comes from the dispatcher's primary field, and its DAO supplies the
                // database that the query below runs on.
                SimulInterpDao dao = ((FeatureAiDatabase) dispatcher.primary).getFeatureDao();
                // Takes no bind arguments and returns rows newest id first, so the callback's list
                // starts with the latest record.
                RoomSqlQuery sqlQuery = RoomSqlQuery.acquire(0, "SELECT * FROM simul_interp_info ORDER BY id DESC");
                ((FeatureAiDatabase) dao.database).assertNotSuspendingTransaction();
                Cursor cursor = Logger.query((FeatureAiDatabase) dao.database, sqlQuery);
                ArrayList infos;
                try {
                    // Column positions are looked up by name once and reused for every row.
                    int idIndex = Logger.getColumnIndex(cursor, "id");
                    int titleIndex = Logger.getColumnIndex(cursor, "title");
                    int srcLanguageIndex = Logger.getColumnIndex(cursor, "src_language");
                    int tranLanguageIndex = Logger.getColumnIndex(cursor, "tran_language");
                    int startTimeIndex = Logger.getColumnIndex(cursor, "start_time");
                    int endTimeIndex = Logger.getColumnIndex(cursor, "end_time");
                    int dataIndex = Logger.getColumnIndex(cursor, "data");
                    // Sized to the row count up front; with no rows the callback gets an empty
                    // list.
                    infos = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        SimulInterpInfo simulInterpInfo = new SimulInterpInfo();
                        // The id and both times are read as plain longs, while the text columns
                        // are checked for NULL and kept as null.
                        simulInterpInfo.id = cursor.getLong(idIndex);
                        simulInterpInfo.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        simulInterpInfo.srcLanguage = cursor.isNull(srcLanguageIndex) ? null : cursor.getString(srcLanguageIndex);
                        simulInterpInfo.tranLanguage = cursor.isNull(tranLanguageIndex) ? null : cursor.getString(tranLanguageIndex);
                        simulInterpInfo.startTime = cursor.getLong(startTimeIndex);
                        simulInterpInfo.endTime = cursor.getLong(endTimeIndex);
                        simulInterpInfo.data = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        infos.add(simulInterpInfo);
                    }
                } finally {
                    cursor.close();
                    sqlQuery.release();
                }
                valueCallback.onResult(infos);
                return;
            case 7:
                AsrManager asrManager = (AsrManager) this.target;
                String language = (String) this.arg;
                // A new recognizer replaces whatever the manager held before, and it gets fresh
                // callbacks bound to the same manager.
                asrManager.asr = new ASR(language, "iat", "mandarin");
                asrManager.asr.registerCallbacks(new AsrCallbacks(asrManager));
                AudioAttributes audioAttributes = new AudioAttributes();
                int start = asrManager.asr.start(audioAttributes, "ASRModelImplIf");
                Logger.info("ASRModelImplIf", "asr.arun ret:" + start);
                // Any start code other than 0 counts as failure: running is cleared and the
                // recorder is never started.
                if (start != 0) {
                    asrManager.running = false;
                    return;
                }
                AudioRecorder audioRecorder = asrManager.recorder;
                // The listener is set before recording starts so the first captured buffers
                // already reach the manager.
                audioRecorder.listener = new app.dispatch.AppCallbackDispatcher(22, asrManager);
                audioRecorder.startRecording();
                return;
            case 8:
                AIHomeActivity homeActivity = (AIHomeActivity) this.target;
                AppCallback appCallback = (AppCallback) this.arg;
                // UI work is posted with AIHomeRunnable variant 0 before setup and variant 1 after
                // it, since this code may not be on the UI thread.
                homeActivity.runOnUiThread(new AIHomeRunnable(homeActivity, 0));
                String uid = (String) app.util.AppGlobals.e.e;
                AssetCopier assetCopier = AssetCopierHolder.copier;
                // getClass() here only forces a NullPointerException if no copier is held.
                assetCopier.getClass();
                Logger.info("FeatureAi", "initSDK uid = " + uid);
                if (assetCopier.context == null) {
                    // Without a context nothing below can run; the loading dialog is closed again.
                    Logger.error("FeatureAi", "Not init");
                    homeActivity.runOnUiThread(homeActivity::dismissLoadingDialog);
                    return;
                } else {
                    Logger.info("FeatureAi", "initKDXFSDK");
                    // Re-initializes when the SDK reports a nonzero init code or the uid differs
                    // from the one stored after the last success. For example, stored "a" and
                    // current "b" gives unInit followed by init. A null uid would throw here.
                    if (SparkChain.getInst().getInitCode() != 0 || !uid.equals(assetCopier.targetPath)) {
                        Logger.info("FeatureAi", "unInit ret = " + SparkChain.getInst().unInit());
                        SparkChainConfig config = SparkChainConfig.builder();
                        config.appID("YOUR_APP_ID").apiKey("YOUR_API_KEY").apiSecret("YOUR_API_SECRET").uid(uid).logLevel(666);
                        int init = SparkChain.getInst().init(assetCopier.context, config);
                        Logger.info("FeatureAi", "initKDXFSDK result " + init);
                        if (init == 0) {
                            // The uid is stored only on success, so a failed init is tried again
                            // on the next run.
                            assetCopier.targetPath = uid;
                        }
                    } else {
                        Logger.info("FeatureAi", "initKDXFSDK already init");
                    }
                }
                // Builds a work directory of the form <filesDir>/iflytek/, ending in a separator,
                // into which the assets are copied before initEntry uses it.
                String filesDir = String.valueOf(assetCopier.context.getFilesDir());
                String separator = File.separator;
                String workDir = filesDir + separator + "iflytek" + separator;
                AssetCopier.copyAssets(assetCopier.context, "iflytek");
                BaseLibrary.Params params = BaseLibrary.Params.builder().appId("YOUR_APP_ID").apiKey("YOUR_API_KEY").apiSecret("YOUR_API_SECRET").workDir(workDir).customDeviceId(uid).authInterval(86400).build();
                // The core listener is registered before initEntry so events raised during setup
                // are delivered.
                AiHelper.getInst().registerListener(assetCopier.coreListener);
                AiHelper.getInst().initEntry(assetCopier.context, params);
                AudioRecorder recorder = homeActivity.audioRecorder;
                // The recorder is set to mono 16-bit PCM at 16000 samples per second, with a
                // bufferSize of 1000, before startAiEngine is called below.
                recorder.audioSource = MediaRecorder.AudioSource.MIC;
                recorder.sampleRate = 16000;
                recorder.channelConfig = AudioFormat.CHANNEL_IN_MONO;
                recorder.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                recorder.bufferSize = 1000;
                String ivwDir = homeActivity.getFilesDir() + separator + "iflytek" + separator + "ivw";
                // Both keyword file paths are resolved under the ivw folder of the same work
                // directory.
                homeActivity.keyWord = PathUtils.resolve(ivwDir, "/keyword.txt");
                homeActivity.secondKeyWord = PathUtils.resolve(ivwDir, "/keyword.bin");
                // The home screen's listener is registered under a fixed key string.
                AiHelper.getInst().registerListener("e867a88f2", homeActivity.aiListener);
                AiHelper.getInst().setLogInfo(LogLvl.DEBUG, 1, ivwDir);
                recorder.listener = homeActivity.actionListener;
                String wakeWords = SettingsHolder.settings.wakeWord;
                // Write the wake words to the keyword file, one per line, each ending with ';'
                try {
                    // The old keyword file is deleted before being rewritten. The .bin file is
                    // only deleted here and is never written.
                    File file = new File(homeActivity.keyWord);
                    if (file.exists()) {
                        file.delete();
                    }
                    File secondFile = new File(homeActivity.secondKeyWord);
                    if (secondFile.exists()) {
                        secondFile.delete();
                    }
                    // An empty setting falls back to a fixed default wake word; a null setting
                    // would throw before this point.
                    if (wakeWords.isEmpty()) {
                        wakeWords = "小象小象";
                    }
                    // Full-width commas become ASCII commas so either separator works. For
                    // example, "A，B,C" becomes ["A","B","C"] and is written as "A;", "B;", "C;" on
                    // three lines. A trailing comma adds nothing, because split drops trailing
                    // empty strings.
                    String[] split = wakeWords.replace("，", ",").split(",");
                    // Parent folders are created because the ivw folder may not exist yet.
                    file.getParentFile().mkdirs();
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // UTF-8 keeps non-ASCII wake words intact, and try-with-resources closes the
                    // stream even when a write fails.
                    try (BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))) {
                        for (int i = 0; i < split.length; i++) {
                            bufferedWriter.write(split[i]);
                            bufferedWriter.write(";");
                            bufferedWriter.newLine();
                        }
                    }
                    // keywordsWritten records whether the file was written; initialization below
                    // goes ahead either way.
                    keywordsWritten = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    keywordsWritten = false;
                }
                Logger.info(homeActivity.tag, "keyword2File " + keywordsWritten);
                // The initialized flag is set before the engine starts, and the ready callback
                // fires whether or not the keyword file was written.
                homeActivity.initialized = true;
                homeActivity.startAiEngine();
                homeActivity.runOnUiThread(new AIHomeRunnable(homeActivity, 1));
                appCallback.onReady();
                return;
            case 9:
                MachineTranslationCallbacks machineTranslationCallbacks = (MachineTranslationCallbacks) this.target;
                ITS.ITSResult itsResult = (ITS.ITSResult) this.arg;
                // getClass() only null-checks the callbacks object before it is used.
                machineTranslationCallbacks.getClass();
                // Builds a multi-line log of the session id, source, translated text and status,
                // which goes to the activity's log tag only.
                StringBuilder sb = new StringBuilder("sid:");
                sb.append(itsResult.getSid());
                sb.append("\nsrc:");
                sb.append(itsResult.getTransResult().getSrc());
                sb.append("\ndst:");
                sb.append(itsResult.getTransResult().getDst());
                sb.append("\nstatus:");
                sb.append(itsResult.getStatus());
                sb.append("\n");
                String resultLog = sb.toString();
                BaseActivity translationActivity = machineTranslationCallbacks.activity;
                Logger.info(translationActivity.tag, "Translation result " + resultLog);
                // The translated text is read again for display; when it is null or empty it is
                // passed to the view unchanged.
                String dst = itsResult.getTransResult().getDst();
                if (!app.util.AppUtils.isEmpty(dst)) {
                    dst = dst.replace("习近平", "习");
                }
                ((MachineTranslationBinding) translationActivity.binding).tvOutput.setText(dst);
                return;
            case 10:
                TranslationResultCallbacks translationResultCallbacks = (TranslationResultCallbacks) this.target;
                // The string argument is shown as the translation output without any changes.
                String translation = (String) this.arg;
                translationResultCallbacks.getClass();
                ((MachineTranslationBinding) translationResultCallbacks.activity.binding).tvOutput.setText(translation);
                return;
            case 11:
                QRCodeScanActivity scanActivity = (QRCodeScanActivity) this.target;
                Bitmap bitmap = (Bitmap) this.arg;
                scanActivity.getClass();
                // A copy of the default hints is passed to the reader, so the shared default map
                // is not handed over directly.
                EnumMap hints = new EnumMap(DecodeFormatManager.DEFAULT_HINTS);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // One int per pixel: for example, a 1080×1920 bitmap needs 2,073,600 ints.
                int[] pixels = new int[width * height];
                // A stride equal to the width fills the array row by row, as RGBLuminanceSource
                // expects.
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                RGBLuminanceSource luminanceSource = new RGBLuminanceSource(width, height, pixels);
                MultiFormatReader barcodeReader = new MultiFormatReader();
                DecodeResult result = null;
                // Decode the image as is; if nothing is found, retry on the inverted image
                try {
                    try {
                        barcodeReader.setHints(hints);
                        // A null result means nothing was found, which triggers the second attempt
                        // on the inverted image for light-on-dark codes.
                        result = app.util.AppGlobals.decode(barcodeReader, luminanceSource);
                        if (result == null) {
                            result = app.util.AppGlobals.decode(barcodeReader, new InvertedLuminanceSource(luminanceSource));
                        }
                    } catch (Exception e) {
                        LogX.w(e);
                    }
                } finally {
                    // The reader is reset in finally so its state is cleared whether or not
                    // decoding succeeded.
                    barcodeReader.reset();
                }
                // The activity gets a null result when nothing decoded, then returns that result
                // and finishes in either case.
                scanActivity.scanResult = result != null ? result.text : null;
                scanActivity.returnScanResult();
                scanActivity.finish();
                return;
            case 12:
                VoiceResultHandler voiceResultHandler = (VoiceResultHandler) this.target;
                // Shows the string argument in the voice dialog's result text.
                voiceResultHandler.assistantDialog.binding.resultText.setText((String) this.arg);
                return;
            default:
                VoiceResultHandler resultHandler = (VoiceResultHandler) this.target;
                VoiceAssistantTask voiceAssistantTask = (VoiceAssistantTask) this.arg;
                VoiceAssistantDialog voiceAssistantDialog = resultHandler.assistantDialog;
                // A null task does nothing beyond null-checking the dialog.
                if (voiceAssistantTask == null) {
                    voiceAssistantDialog.getClass();
                    return;
                }
                // Without a host nothing happens, and the dialog is not dismissed either.
                if (voiceAssistantDialog.host != null) {
                    // The dialog is dismissed before any navigation or action is started.
                    voiceAssistantDialog.dismissSafely(false, false);
                    AIHomeNavigator navigator = voiceAssistantDialog.host;
                    AIHomeActivity aiHome = navigator.activity;
                    Logger.warn(aiHome.tag, "onListenEnd " + voiceAssistantTask);
                    // A JUMP_ACTIVITY task opens the class the task names, a COMMON task is
                    // handled by its code, and any other type is ignored.
                    if (voiceAssistantTask.getVoiceAssistantTaskType() == TaskType.JUMP_ACTIVITY) {
                        app.util.AppUtils.startActivity(aiHome, voiceAssistantTask.getTargetActivityClass());
                    } else if (voiceAssistantTask.getVoiceAssistantTaskType() == TaskType.COMMON) {
                        int taskCode = voiceAssistantTask.getTaskCode();
                        // Codes 1 and 3 open chat and drawing, 21 to 24 send media keys, 25 and 26
                        // step the volume by +1 and -1, 27 opens the dialer, and all other codes
                        // are ignored.
                        switch (taskCode) {
                            case 1:
                                app.util.AppUtils.startActivity(aiHome, AIChatActivity.class);
                                break;
                            case 3:
                                app.util.AppUtils.startActivity(aiHome, AIDrawActivity.class);
                                break;
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                                // Media keys: 21 previous, 22 next, 23 play, 24 pause
                                AudioManager audioManager = (AudioManager) aiHome.getSystemService("audio");
                                // Play is the last branch of the chain, so of the codes reaching
                                // here, 23 is the one that maps to it.
                                int keyCode = taskCode == 21 ? KeyEvent.KEYCODE_MEDIA_PREVIOUS : taskCode == 22 ? KeyEvent.KEYCODE_MEDIA_NEXT : taskCode == 24 ? KeyEvent.KEYCODE_MEDIA_PAUSE : KeyEvent.KEYCODE_MEDIA_PLAY;
                                // A down event followed by an up event forms one complete key
                                // press; sending only one may leave the key held or ignored.
                                KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                                KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
                                audioManager.dispatchMediaKeyEvent(keyDown);
                                audioManager.dispatchMediaKeyEvent(keyUp);
                                break;
                            case 25:
                                aiHome.volumeControl.step(1);
                                break;
                            case 26:
                                aiHome.volumeControl.step(-1);
                                break;
                            case 27:
                                // Without digits in the content the dialer opens empty.
                                dialNumber = "";
                                String content = voiceAssistantTask.getContent();
                                if (!app.util.AppUtils.isEmpty(content)) {
                                    // Only the first run of digits is taken. For example, "call
                                    // 138 0013 8000" dials "138", because the spaces split the
                                    // number.
                                    Matcher matcher = Pattern.compile("\\d+").matcher(content);
                                    if (matcher.find()) {
                                        dialNumber = matcher.group();
                                    }
                                }
                                Intent intent = new Intent("android.intent.action.DIAL");
                                // The number is appended to "tel:" as is, so an empty number gives
                                // "tel:".
                                intent.setData(Uri.parse("tel:" + dialNumber));
                                // The resolveActivity check skips the launch when no app handles
                                // DIAL, instead of letting startActivity throw
                                // ActivityNotFoundException.
                                if (intent.resolveActivity(aiHome.getPackageManager()) != null) {
                                    aiHome.startActivity(intent);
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
