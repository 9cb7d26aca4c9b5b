/*
 * Runs a home screen for AI features: it builds its binding after checking each required child
 * view, wires click listeners, and on resume refreshes the user avatar from the login state before
 * trying to start wake-word detection. Wake-word detection loads keyword data under the current
 * sessionIndex, selects that data, starts an engine handle and then starts audioRecorder. onStop
 * abandons audio focus, clears the recording flag and, when initialized, ends the handle, so a
 * later resume can start a new session. Deferred actions go through runWhenAuthorized, which runs
 * a callback at once when initialized is true and otherwise queues it on a single-thread executor.
 * The dialog helpers reuse one fragment per field and skip showing while it is visible, and
 * tipDialog is shared by the auth, connect and auth-fail messages.
 */
package com.selviro.ai.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.b0_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import app.util.AppGlobals;
import app.util.AppUtils;
import app.speech.LoginState;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiRequest;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import app.ui.adapter.ChatListAdapter;
import databinding.AiHomeBinding;
import app.camera2.BluetoothAudioManager;
import app.ui.callback.AIHomeActionListener;
import app.ui.callback.AIHomeAiListener;
import app.ui.callback.AIHomeClickListener;
import app.ui.callback.AIHomeNavigator;
import app.ui.callback.ActivityAction;
import app.ui.callback.ActionCallback;
import app.ui.callback.AppCallback;
import app.dialog2.VoiceActionRunnable;
import app.dialog2.ConfirmCallback;
import app.dialog2.LoadingDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.dialog2.PermissionDialogFragment;
import app.dialog2.VoiceAssistantDialog;
import app.dispatch.EventDispatcher;
import util.Logger;
import prompts.PermissionPrompt;
import app.misc.AudioRecorder;
import app.speech.AudioFocusHolder;
import app.speech.LoginStateHolder;
import app.speech.SettingsHolder;
import app.speech.SpeechSettings;
import app.speech.TtsManagerHolder;
import app.input.DensityUtils;
import app.widget.support.Dispatcher;
import support.ScanContract;
import app.task.TaskRunnable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AIHomeActivity extends BaseActivity<AiHomeBinding> {

    /**
     * Shared by showAuthDialog, showConnectDialog and showAuthFailDialog; while one of them is
     * visible, the others return without showing anything.
     */
    public final MessageDialogFragment tipDialog = new MessageDialogFragment();
    /**
     * Used only by showTipDialog, so permission prompts do not compete with the messages shown
     * through tipDialog.
     */
    public final MessageDialogFragment actionDialog = new MessageDialogFragment();

    /**
     * Assigned in initView and null before it runs.
     */
    public LoginState volumeControl;
    public final PermissionDialogFragment permissionDialog = new PermissionDialogFragment();
    public final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();

    /**
     * Index passed with the keyword text and to specifyDataSet; it grows by one only after a
     * successful start, so the first session uses 0 and the next uses 1.
     */
    public int sessionIndex = 0;
    /**
     * Text given to loadData in startAiEngine, while secondKeyWord goes to preProcess.
     */
    public String keyWord;
    public String secondKeyWord;

    /**
     * Gates startAiEngine, the end call in onStop and the immediate path of runWhenAuthorized;
     * this class only reads it.
     */
    public boolean initialized = false;
    /**
     * Handle returned by the engine's start call; onStop passes it to end and then clears it.
     */
    public AiHandle aiHandle;
    /**
     * Its recording flag stops startAiEngine from opening a second recorder and is cleared in
     * onStop.
     */
    public final AudioRecorder audioRecorder = new AudioRecorder();
    public final VoiceAssistantDialog voiceAssistantDialog = new VoiceAssistantDialog();


    /**
     * A single thread runs callbacks deferred by runWhenAuthorized one at a time, in the order
     * they were queued.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Registered while the field initializes, because an activity result launcher has to be
     * registered before the activity reaches the started state.
     */
    public final ActivityResultLauncher<android.content.Intent> permissionLauncher = registerForActivityResult(new ScanContract(4, this), new EventDispatcher(22, this));

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The assistant dialog is reused while this screen lives; its threads end with it.
        voiceAssistantDialog.workerHandler.getLooper().quitSafely();
        // shutdown lets tasks already queued finish but rejects new ones, so nothing may be handed
        // to this dialog's executor after destroy.
        voiceAssistantDialog.executor.shutdown();
    }

    public final AIHomeAiListener aiListener = new AIHomeAiListener(this);

    public final AIHomeActionListener actionListener = new AIHomeActionListener(this, 0);

    @Override
    public final void onResume() {
        super.onResume();
        SpeechSettings speechSettings = SettingsHolder.settings;
        // The avatar is only refreshed when enableUserModule is set, matching initView, which
        // hides the avatar otherwise.
        if (speechSettings.enableUserModule) {
            LoginState loginState = LoginStateHolder.loginState;
            boolean loggedIn = loginState.active;
            // A user who is not logged in is sent away when forceLogin is on.
            if (!loggedIn && speechSettings.forceLogin) {
                // Returning here skips the avatar update and the engine start for an activity that
                // is closing.
                finish();
                return;
            }
            if (loggedIn) {
                // A logged-in user with null info leaves the avatar as it was.
                UserInfo userInfo = loginState.getUserInfo();
                if (userInfo != null) {
                    // An empty icon URL falls back to the bundled default avatar.
                    if (AppUtils.isEmpty(userInfo.getIconUrl())) {
                        binding.ivUserAvatar.setImageResource(R.drawable.ai_ic_avatar);
                    } else {
                        // Glide ties the request to this activity, so the load is dropped when the
                        // activity is destroyed.
                        Glide.with(this).load(userInfo.getIconUrl()).into(binding.ivUserAvatar);
                    }
                }
            } else {
                binding.ivUserAvatar.setImageResource(R.drawable.ai_ic_avatar);
            }
        }
        // Runs on every resume, including when enableUserModule is off.
        BluetoothAudioManager.updateDeviceInfo();
        startAiEngine();

    }

    /**
     * Starts wake-word detection only when voiceWakeUp is on, the engine is
     * initialized, RECORD_AUDIO is granted and no recording is running. The last check lets
     * onResume call this repeatedly without starting a second recorder.
     */
    public final void startAiEngine() {
        SpeechSettings speechSettings = SettingsHolder.settings;
        if (!speechSettings.voiceWakeUp) return;
        if (!initialized) {
            return;
        }
        boolean audioPermission = (AppUtils.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
        if (!audioPermission) {
            return;
        }
        if (audioRecorder.recording) {
            return;
        }
        // Focus is requested before the keyword data is loaded and kept until onStop abandons it.
        AudioFocusHolder.focus.requestFocus();

        // 加载唤醒资源
        int ret;
        AiRequest.Builder paramBuilder = AiRequest.builder();
        // The keyword text is stored under sessionIndex, and the same index is used again by
        // preProcess and specifyDataSet.
        paramBuilder.customText("key_word", keyWord, sessionIndex);
        ret = AiHelper.getInst().loadData("e867a88f2", paramBuilder.build());
        // A nonzero loadData code skips preProcess and is only logged; specifyDataSet and start
        // are still called afterwards.
        if (ret != 0) {
            Logger.debug(tag, "loadData 失败：" + ret);
        } else {
            Logger.debug(tag, "loadData 成功: " + ret);
            AiRequest.Builder preProcessBuilder = AiRequest.builder();
            preProcessBuilder.customText("key_word", secondKeyWord, sessionIndex);
            ret = AiHelper.getInst().preProcess("e867a88f2", preProcessBuilder.build());
            if (ret != 0) {
                Logger.debug(tag, "preProcess 失败：" + ret);
            } else {
                Logger.debug(tag, "preProcess 成功: " + ret);
            }
        }

        // 将唤醒词的语法加到唤醒能力中
        ret = AiHelper.getInst().specifyDataSet("e867a88f2", "key_word", new int[]{sessionIndex});

        // 设置唤醒能力参数
        AiRequest.Builder builder = AiRequest.builder();
        // The threshold string is passed to the engine as written.
        builder.param("wdec_param_nCmThreshold", "0 0:800");
        builder.param("gramLoad", true);

        // 启动唤醒能力
        aiHandle = AiHelper.getInst().start("e867a88f2", builder.build(), null);
        // The handle's code is 0 on success; any other value is logged.
        int startCode = aiHandle.getCode();
        if (startCode != 0) {
            Logger.debug(tag, "start失败：" + startCode);
        } else {
            Logger.debug(tag, "start success code: " + ret);
            // Incremented only on success, so after a failed start the next attempt reuses the
            // same index.
            sessionIndex++;
        }

        // Recording starts last, once the start call has returned.
        audioRecorder.startRecording();
        Logger.debug("audioRecord", "开始录音");
    }

    @Override
    public final void onStop() {
        // Focus and the recording flag are reset even when the engine was never initialized.
        super.onStop();
        AudioFocusHolder.focus.abandonFocus();
        audioRecorder.recording = false;
        if (!initialized) return;
        int ret = AiHelper.getInst().end(aiHandle);
        // Clearing the field keeps an ended handle from being passed to end again.
        aiHandle = null;
        Logger.info("audioRecordTest", "停止录音");
        Logger.warn(tag, "end ret：" + ret);
    }

    @Override
    public final ViewBinding createBinding() {
        // Each required child is looked up in turn, and id always holds the view being checked, so
        // the first missing one is named in the exception; for example, if bt_mt is absent, id is
        // R.id.bt_mt when control falls through.
        View view = getLayoutInflater().inflate(R.layout.activity_home_ai, null, false);
        int id = R.id.bt_ct;
        ShapeLinearLayout btCt = (ShapeLinearLayout) Logger.findChildViewById(view, R.id.bt_ct);
        if (btCt != null) {
            id = R.id.bt_mt;
            ShapeLinearLayout btMt = (ShapeLinearLayout) Logger.findChildViewById(view, R.id.bt_mt);
            if (btMt != null) {
                id = R.id.bt_si;
                ShapeLinearLayout btSi = (ShapeLinearLayout) Logger.findChildViewById(view, R.id.bt_si);
                if (btSi != null) {
                    id = R.id.bt_vt;
                    ShapeLinearLayout btVt = (ShapeLinearLayout) Logger.findChildViewById(view, R.id.bt_vt);
                    if (btVt != null) {
                        id = R.id.cl_title_bar;
                        // cl_title_bar, sv_content and the four tv_ views are only checked for
                        // presence and are not passed to the binding.
                        if (Logger.findChildViewById(view, R.id.cl_title_bar) != null) {
                            id = R.id.iv_back;
                            ImageView ivBack = (ImageView) Logger.findChildViewById(view, R.id.iv_back);
                            if (ivBack != null) {
                                id = R.id.iv_settings;
                                ImageView ivSettings = (ImageView) Logger.findChildViewById(view, R.id.iv_settings);
                                if (ivSettings != null) {
                                    id = R.id.iv_user_avatar;
                                    ShapeableImageView ivUserAvatar = (ShapeableImageView) Logger.findChildViewById(view,
                                            R.id.iv_user_avatar);
                                    if (ivUserAvatar != null) {
                                        id = R.id.ll_ai_chat;
                                        ShapeLinearLayout llAiChat = (ShapeLinearLayout) Logger.findChildViewById(view,
                                                R.id.ll_ai_chat);
                                        if (llAiChat != null) {
                                            id = R.id.ll_ai_draw;
                                            ShapeLinearLayout llAiDraw = (ShapeLinearLayout) Logger.findChildViewById(view,
                                                    R.id.ll_ai_draw);
                                            if (llAiDraw != null) {
                                                id = R.id.ll_voice_assistant_tip;
                                                LinearLayout llVoiceAssistantTip = (LinearLayout) Logger.findChildViewById(view,
                                                        R.id.ll_voice_assistant_tip);
                                                if (llVoiceAssistantTip != null) {
                                                    id = R.id.sv_content;
                                                    if (Logger.findChildViewById(view,
                                                            R.id.sv_content) != null) {
                                                        id = R.id.tv_ai_model_warn;
                                                        if (Logger.findChildViewById(view,
                                                                R.id.tv_ai_model_warn) != null) {
                                                            id = R.id.tv_click_tip;
                                                            if (Logger.findChildViewById(view,
                                                                    R.id.tv_click_tip) != null) {
                                                                id = R.id.tv_title;
                                                                if (Logger.findChildViewById(view,
                                                                        R.id.tv_title) != null) {
                                                                    id = R.id.tv_tran;
                                                                    if (Logger.findChildViewById(view,
                                                                            R.id.tv_tran) != null) {
                                                                        // The root is cast to ConstraintLayout, so the
                                                                        // layout's root element has to be one.
                                                                        return new AiHomeBinding((ConstraintLayout) view, btCt,
                                                                                btMt, btSi, btVt, ivBack, ivSettings,
                                                                                ivUserAvatar, llAiChat, llAiDraw, llVoiceAssistantTip);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        // Reached only when a required view is missing, with id still naming it.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // Runs nothing when AppGlobals.e.c() is false.
        if (AppGlobals.e.c()) {
            // Goes through runWhenAuthorized, so the navigator runs at once only when the engine
            // is already initialized.
            runWhenAuthorized(new AIHomeNavigator(this, 2));
        }
    }

    @Override
    public final void initListener() {
        // Each AIHomeClickListener gets this activity and a distinct index from 0 to 8; the
        // voice-assistant tip uses ActivityAction instead.
        binding.ivBack.setOnClickListener(new AIHomeClickListener(this, 0));
        binding.ivUserAvatar.setOnClickListener(new AIHomeClickListener(this, 1));
        binding.btMt.setOnClickListener(new AIHomeClickListener(this, 2));
        binding.btCt.setOnClickListener(new AIHomeClickListener(this, 3));
        binding.btVt.setOnClickListener(new AIHomeClickListener(this, 4));
        binding.btSi.setOnClickListener(new AIHomeClickListener(this, 5));
        binding.llAiChat.setOnClickListener(new AIHomeClickListener(this, 6));
        binding.llAiDraw.setOnClickListener(new AIHomeClickListener(this, 7));
        binding.llVoiceAssistantTip.setOnClickListener(new ActivityAction(this, 0));
        binding.ivSettings.setOnClickListener(new AIHomeClickListener(this, 8));
    }

    @Override
    public final void initView() {
        // The status bar becomes transparent with dark icons, and the screen stays on while this
        // window is visible.
        DensityUtils.transparentStatusBar(getWindow());
        DensityUtils.setLightStatusBar(getWindow(), true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImageView ivBack = binding.ivBack;
        SpeechSettings settings = SettingsHolder.settings;
        // The back button is shown only when showHomeBack is set.
        ivBack.setVisibility(settings.showHomeBack ? View.VISIBLE : View.GONE);
        volumeControl = new LoginState(this, 7);
        new ChatListAdapter(5);
        // The avatar is hidden when enableUserModule is off, which is why onResume skips the
        // avatar refresh in that case.
        binding.ivUserAvatar.setVisibility(!settings.enableUserModule ? View.GONE : View.VISIBLE);
    }

    /**
     * Acts as a toggle: when the dialog is showing, it stops the chat and text-to-speech and
     * schedules the dialog's finish task; otherwise it configures the dialog and shows it.
     */
    public final void toggleVoiceAssistant(boolean welcomeEnabled) {
        VoiceAssistantDialog dialog = voiceAssistantDialog;
        if (dialog.isShowing()) {
            // Already shown: stop the running chat and schedule the dialog's delayed task
            if (dialog.isShowing()) {
                // Without an llm only a warning is logged; speech output is still stopped and the
                // finish task is still scheduled.
                if (dialog.llm == null) {
                    Logger.warn("VoiceAssistantDialogFragment", "startChat failed,please setLLMConfig before!");
                } else {
                    Logger.warn("VoiceAssistantDialogFragment", "stopChat");
                    dialog.llm.stop();
                    dialog.chatInProgress = false;
                }
                TtsManagerHolder.manager.stop();
                dialog.refreshChatState();
                Handler handler = dialog.workerHandler;
                VoiceActionRunnable stopTask = dialog.finishTask;
                // Removing before posting leaves at most one pending finish task, so two toggles
                // 300 ms apart run it once, 500 ms after the second toggle.
                handler.removeCallbacks(stopTask);
                handler.postDelayed(stopTask, 500L);
            }
            return;
        }
        // welcomeEnabled and host are set before show so the dialog has them when it starts.
        dialog.welcomeEnabled = welcomeEnabled;
        dialog.host = new AIHomeNavigator(this, 0);
        AppUtils.requestAudioFocus(this);
        try {
            // show can throw, for example when called after the activity state is saved; the error
            // is logged and the dialog stays hidden.
            dialog.show(getSupportFragmentManager(), tag);
        } catch (Exception e) {
            Logger.warn(tag, "show error");
        }
    }

    /**
     * Runs the callback on the caller's thread when initialized is true; otherwise it wraps the
     * callback in a TaskRunnable on the single-thread executor.
     */
    public final void runWhenAuthorized(AppCallback callback) {
        if (!initialized) {
            executor.execute(new TaskRunnable(this, 8, callback));
        } else {
            callback.onReady();
        }
    }

    public final void showLoadingDialog() {
        if (!loadingDialog.isShowing()) {
            // Not cancelable, so the user cannot close it with back or an outside tap;
            // dismissLoadingDialog closes it.
            loadingDialog.setCancelable(false);
            loadingDialog.show(getSupportFragmentManager(), tag);
        }
    }

    public final void showLoading() {
        showLoadingDialog();
    }

    public final void dismissLoading() {
        dismissLoadingDialog();
    }

    public final void onAuthFailed() {
        showAuthFailDialog();
    }

    public final void dismissLoadingDialog() {
        loadingDialog.dismissSafely(false, false);
    }

    /**
     * Static helper that shows the auth prompt on tipDialog with a cancel button and an
     * AIHomeActionListener created with index 1.
     */
    public static void showAuthDialog(AIHomeActivity activity) {
        MessageDialogFragment tipDialog = activity.tipDialog;
        if (!tipDialog.isShowing()) {
            tipDialog.iconRes = 0;
            tipDialog.setCancelable(false);
            tipDialog.showCancel = true;
            tipDialog.title = activity.getString(R.string.tip);
            tipDialog.message = activity.getString(R.string.auth_tip);
            tipDialog.listener = new AIHomeActionListener(activity, 1);
            tipDialog.show(activity.getSupportFragmentManager(), activity.tag);
        }
    }

    /**
     * Calls onGranted right away when every needed permission is held; otherwise it explains the
     * need in actionDialog and passes the permission list and callback to a PermissionPrompt.
     */
    public final void requestAudioPermission(ActionCallback callback) {
        List<String> permission;
        // VERSION_CODES.R is API 30, so BLUETOOTH_CONNECT is added only from API 31; on API 30
        // only RECORD_AUDIO is checked.
        boolean hasBluePerm = Build.VERSION.SDK_INT > Build.VERSION_CODES.R;
        if (hasBluePerm) {
            permission = Collections.unmodifiableList(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT));
        } else {
            permission = Collections.unmodifiableList(Arrays.asList(Manifest.permission.RECORD_AUDIO));
        }
        boolean audioGranted = (AppUtils.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
        // Bluetooth is skipped when hasBluePerm is false, so on older systems the audio grant
        // alone is enough.
        if (audioGranted && (!hasBluePerm || AppUtils.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
            callback.onGranted();
        } else {
            showTipDialog(getString(R.string.voice_assistant_permission_prompt), new PermissionPrompt(this, permission, callback, 15));
        }
    }


    /**
     * When actionDialog is already visible, the new content and callback are dropped rather than
     * queued.
     */
    public final void showTipDialog(String content, ConfirmCallback callback) {
        if (!actionDialog.isShowing()) {
            actionDialog.iconRes = 0;
            actionDialog.showCancel = true;
            actionDialog.title = getString(R.string.tip);
            actionDialog.message = content;
            actionDialog.listener = callback;
            actionDialog.show(getSupportFragmentManager(), tag);
        }
    }

    public final void showConnectDialog() {
        if (!tipDialog.isShowing()) {
            tipDialog.iconRes = 0;
            tipDialog.setCancelable(false);
            // No cancel button, and the dialog cannot be cancelled, so the user has to use the
            // confirm action.
            tipDialog.showCancel = false;
            tipDialog.title = getString(R.string.tip);
            tipDialog.message = getString(R.string.connect_tip);
            tipDialog.show(getSupportFragmentManager(), tag);
        }
    }

    public final void showAuthFailDialog() {
        if (!tipDialog.isShowing()) {
            tipDialog.iconRes = 0;
            tipDialog.setCancelable(false);
            tipDialog.showCancel = false;
            tipDialog.title = getString(R.string.tip);
            tipDialog.message = getString(R.string.auth_fail);
            // The navigator created with index 1 handles the single button of this non-cancelable
            // dialog.
            tipDialog.listener = new AIHomeNavigator(this, 1);
            tipDialog.show(getSupportFragmentManager(), tag);
        }
    }

    /**
     * Shows the content under the permission hint title unless the permission dialog is already
     * visible, in which case the new content is dropped.
     */
    public static void showPermissionDialog(AIHomeActivity activity, String content) {
        PermissionDialogFragment permissionDialog = activity.permissionDialog;
        if (!permissionDialog.isShowing()) {
            permissionDialog.title = activity.getString(R.string.permission_hint);
            permissionDialog.message = content;
            permissionDialog.show(activity.getSupportFragmentManager(), activity.tag);
        }
    }

    /**
     * When AppGlobals.e.c() is true, the callback goes straight to runWhenAuthorized. Otherwise a loading
     * dialog is shown and a Dispatcher that runs the callback is handed to AppGlobals.e.
     */
    public static void runAfterSdkInit(AIHomeActivity activity, AppCallback next) {
        b0_2 mainThread = AppGlobals.e;
        if (mainThread.c()) {
            activity.runWhenAuthorized(next);
            return;
        }
        // The loading dialog stays up until the Dispatcher handed to AppGlobals.e runs the
        // callback.
        activity.showLoadingDialog();
        mainThread.b(new Dispatcher(activity, 15, next));
    }

    /**
     * Returns true when the action should stop, after telling the user why through the connect
     * dialog or a toast; false means the caller may go on.
     */
    public static boolean checkNetworkAndHeadset(AIHomeActivity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as having no network.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (!isConnected) {
            activity.showConnectDialog();
            return true;
        }
        SpeechSettings settings = SettingsHolder.settings;
        // The audio-focus check applies only when forceUseEarphone is set.
        if (settings.forceUseEarphone && !AudioFocusHolder.focus.hasFocus()) {
            // The earphone check runs only when the network check has passed.
            Logger.showToast(activity, activity.getString(R.string.use_earphone_tip));
            return true;
        }
        return false;
    }

}
