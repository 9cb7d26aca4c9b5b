/*
 * Shows a voice-assistant dialog docked to the bottom of the screen. It listens through an
 * AudioRecorder and a streaming recognizer, and it answers through a SparkChain text-generation
 * LLM. The work runs on three threads. The main Handler handles the UI. A single-thread executor
 * runs VoiceActionRunnable tasks 0 and 1 in the order they were submitted. A worker Handler backed
 * by a HandlerThread holds the inactivity task. onResume builds a new LLM and queues task 0.
 * onDestroyView cancels the timeout, stops recognition and queues task 1. VoiceResultHandler and
 * the callback objects write back into these public fields, so the fields are the state they all
 * share.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMConfig;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.Memory;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.ui.AIHomeActivity;

import app.input.DensityUtils;
import app.misc.AudioRecorder;
import app.speech.TtsManagerHolder;
import app.ui.callback.AIHomeNavigator;
import app.ui.callback.CallbackDispatcher;
import app.ui.callback.MultiCallback;
import app.util.AppUtils;
import databinding.AiHomeBinding;
import databinding.DialogVoiceAssistantBinding;
import util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceAssistantDialog extends BaseDialogFragment {
    public final ExecutorService executor;
    /**
     * VoiceResultHandler's recognizer callbacks clear this flag and asrRunning on an error or on
     * the end status 3. Both are volatile so that a write made on a callback thread is seen by
     * other threads without locking.
     */
    public volatile boolean asrActive = false;
    public volatile boolean asrRunning = false;
    public final AudioRecorder recorder;
    public final String language;
    public AIHomeNavigator host;
    public LLM llm;
    /**
     * onResume registers this same dispatcher on every new LLM, so each replacement LLM reports to
     * one object.
     */
    public final CallbackDispatcher llmCallbacks;
    /**
     * Runs on workerHandler. resetTimeout keeps at most one copy pending, and onDestroyView
     * removes it.
     */
    public final VoiceActionRunnable timeoutTask;
    /**
     * Collects the current LLM reply. VoiceResultHandler empties it and clears replyFinished just
     * before each arun, so an older reply is not mixed in.
     */
    public final StringBuilder replyBuffer;
    public boolean replyFinished;
    public RTASR asrClient;
    public boolean welcomeEnabled;
    /**
     * Set to true right before arun, and back to false if arun returns a nonzero code. While it is
     * true, a new final recognition result starts no chat.
     */
    public boolean chatInProgress;
    /**
     * Incremented before each chat request and passed to arun as its tag, so LLM callbacks can be
     * tied to the request that caused them.
     */
    public int requestSeq;
    public final Handler mainHandler;
    public final Handler workerHandler;
    public final VoiceActionRunnable finishTask;
    /**
     * Assigned in onCreateDialog only after every required view has been found.
     */
    public DialogVoiceAssistantBinding binding;

    public VoiceAssistantDialog() {
        // Passed as the language argument of the welcome speak call in onResume.
        language = "cn";
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread thread = new HandlerThread("VoiceAssistantDialogFragment");
        executor = Executors.newSingleThreadExecutor();
        chatInProgress = false;
        requestSeq = 0;
        replyBuffer = new StringBuilder();
        timeoutTask = new VoiceActionRunnable(this, 2);
        llmCallbacks = new CallbackDispatcher(15, this);
        finishTask = new VoiceActionRunnable(this, 3);
        recorder = new AudioRecorder();
        recorder.listener = new MultiCallback(15, this);
        // getLooper returns null for a thread that was never started, so start must come before
        // the worker Handler is built.
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.info("VoiceAssistantDialogFragment", "setLLMConfig");
        // A new LLM is built on every resume, with a window memory of size 5 as its conversation
        // context.
        LLMConfig llmConfig = LLMConfig.builder()
                .domain("generalv3.5")
                .url("ws(s)://spark-api.xf-yun.com/v3.5/chat");
        Memory memory = Memory.windowMemory(5);
        llm = LLMFactory.textGeneration(llmConfig, memory);
        llm.registerLLMCallbacks(llmCallbacks);
        //是否开启唤醒欢迎
        if (welcomeEnabled) {
            TtsManagerHolder.manager.speak(40, getString(com.selviro.aitrans.R.string.ivw_welcome_word), language);
        }
        // Because the executor has a single thread, task 0 runs only after any earlier queued
        // task, such as task 1 from a previous onDestroyView.
        VoiceActionRunnable startTask = new VoiceActionRunnable(this, 0);
        executor.execute(startTask);
        // Starts the inactivity window as soon as the dialog resumes.
        resetTimeout();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // If there is no dialog or window, the default window placement is kept.
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = 81;
        params.x = 0;
        params.y = 0;
        // Full width, height fitted to the content, and no offset from the gravity edge.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        DensityUtils.applyWindowStyle(window, true);
    }

    @Override
    final public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        final FragmentActivity activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = requireActivity().getLayoutInflater().inflate(com.selviro.aitrans.R.layout.dialog_voice_assistant, (ViewGroup) null, false);
        // missingId always holds the id being looked up, so the exception below names the first
        // missing view.
        int missingId = com.selviro.aitrans.R.id.iv_scan_device;
        LottieAnimationView lottieAnimationView = (LottieAnimationView) Logger.findChildViewById(view, com.selviro.aitrans.R.id.iv_scan_device);
        if (lottieAnimationView != null) {
            missingId = com.selviro.aitrans.R.id.ll_voice_assistant;
            LinearLayout llVoiceAssistant = (LinearLayout) Logger.findChildViewById(view, com.selviro.aitrans.R.id.ll_voice_assistant);
            if (llVoiceAssistant != null) {
                missingId = com.selviro.aitrans.R.id.tv_content_tip;
                TextView tvContentTip = (TextView) Logger.findChildViewById(view, com.selviro.aitrans.R.id.tv_content_tip);
                if (tvContentTip != null) {
                    missingId = com.selviro.aitrans.R.id.tv_jump_1;
                    TextView tvJump1 = (TextView) Logger.findChildViewById(view, com.selviro.aitrans.R.id.tv_jump_1);
                    if (tvJump1 != null) {
                        missingId = com.selviro.aitrans.R.id.tv_jump_2;
                        TextView tvJump2 = (TextView) Logger.findChildViewById(view, com.selviro.aitrans.R.id.tv_jump_2);
                        if (tvJump2 != null) {
                            missingId = com.selviro.aitrans.R.id.tv_jump_3;
                            TextView tvJump3 = (TextView) Logger.findChildViewById(view, com.selviro.aitrans.R.id.tv_jump_3);
                            if (tvJump3 != null) {
                                missingId = com.selviro.aitrans.R.id.tv_voice_assistant_tip;
                                TextView tvVoiceAssistantTip = (TextView) Logger.findChildViewById(view, com.selviro.aitrans.R.id.tv_voice_assistant_tip);
                                if (tvVoiceAssistantTip != null) {
                                    missingId = com.selviro.aitrans.R.id.view_bg;
                                    View viewBg = Logger.findChildViewById(view, com.selviro.aitrans.R.id.view_bg);
                                    if (viewBg != null) {
                                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                        this.binding = new DialogVoiceAssistantBinding(constraintLayout, llVoiceAssistant, tvContentTip, tvJump1, tvJump2, tvJump3, tvVoiceAssistantTip);
                                        builder.setView(constraintLayout);

                                        tvJump1.setOnClickListener(new ChoiceClickListener(this, 0));
                                        tvJump2.setOnClickListener(new ChoiceClickListener(this, 1));
                                        tvJump3.setOnClickListener(new ChoiceClickListener(this, 2));

                                        dialog = builder.create();
                                        // Touching outside closes the dialog. The window
                                        // background is transparent, so only the inflated layout
                                        // is drawn, over a screen dimmed to 0.4.
                                        dialog.setCanceledOnTouchOutside(true);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.getWindow().setDimAmount(0.4f);
                                        return dialog;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. getResourceName turns missingId into the resource
        // name used in the message.
        String missingName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    // 重新计时：60 秒后执行超时任务
    public final void resetTimeout() {
        Handler handler = workerHandler;
        final VoiceActionRunnable task = timeoutTask;
        // Removing before posting keeps at most one timeout pending. Each call moves the deadline
        // to 60 s from now, so every final sentence handled by VoiceResultHandler extends it.
        handler.removeCallbacks(task);
        handler.postDelayed(task, 60000L);
    }

    /** After a chat is stopped the next reply starts from an empty buffer. */
    public final void refreshChatState() {
        replyBuffer.setLength(0);
        replyFinished = false;
    }

    public final void stopAsr() {
        // The recorder flag is cleared even when no recognizer client exists.
        recorder.recording = false;
        RTASR client = asrClient;
        if (client != null) {
            // A failing stop is only logged, and asrClient is set to null anyway, so a second call
            // leaves the client alone.
            try {
                client.stop();
            } catch (Exception e) {
                Logger.error("VoiceAssistantDialogFragment", "stopASR ERROR " + e.getMessage());
            }
            asrClient = null;
        }
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // host is null if it was never set or if onDestroyView already cleared it; in that case
        // the activity is left unchanged.
        final AIHomeNavigator navigator = host;
        if (navigator != null) {
            // Shows the activity's voice-assistant tip again and releases the audio focus held
            // through AppUtils.audioFocusListener.
            final AIHomeActivity activity = navigator.activity;
            ((AiHomeBinding) activity.binding).llVoiceAssistantTip.setVisibility(View.VISIBLE);
            ((AudioManager) activity.getSystemService("audio")).abandonAudioFocus(AppUtils.audioFocusListener);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Once host is cleared, a later onDismiss no longer touches the activity.
        host = null;
        welcomeEnabled = false;
        // Cancels the pending inactivity task so it cannot fire after the view is gone.
        workerHandler.removeCallbacks(timeoutTask);
        // The recorder and the recognizer stop with the dialog.
        stopAsr();
        // Task 1 is queued behind any unfinished task on the same executor, so it never runs at
        // the same time as task 0.
        VoiceActionRunnable action = new VoiceActionRunnable(this, 1);
        executor.execute(action);
    }
}
