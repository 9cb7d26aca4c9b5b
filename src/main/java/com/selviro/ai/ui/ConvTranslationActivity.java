/*
 * Runs a two-speaker conversation translation screen. Speech recognition is started and stopped by
 * tasks posted to a private background HandlerThread, while screen changes go back through
 * runOnUiThread. initData must run first: it starts that thread, creates the handler that startAsr
 * and stopAsr post to, loads the saved language pair and observes the view model's item list.
 * initListener relies on the chat adapter built in initView. currentRole records which speaker is
 * recording, lastAsrTime stamps the last stop for a one-second guard, and the item list is saved
 * whenever the activity stops.
 */
package com.selviro.ai.ui;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.ConvTranslationBinding;

import app.speech.AudioFocusHolder;
import app.speech.TtsManagerHolder;

import app.ui.callback.ConvRoleActionTask;
import app.ui.callback.ConvTranslationClickListener;
import app.ui.callback.ConvTranslationTask;
import app.ui.callback.ConvTranslationListener;
import app.ui.callback.ConvTranslationCallbacks;

import app.ui.adapter.ChatListAdapter;

import app.dialog2.MessageDialogFragment;

import app.misc.AudioRecorder;
import app.misc.Prefs;

import app.ui.callback.SpeechBackCallback;
import app.user.ConvTransViewModel;

import language.LanguageUtils;
import language.LanguageDirection;

import app.input.DensityUtils;

import app.dispatch.EventDispatcher;

import popup.LanguageSelectListener;

import util.Logger;

import java.util.ArrayList;

public class ConvTranslationActivity extends BaseActivity<ConvTranslationBinding> {
    /**
     * volatile, so a value written on one thread is seen by reads on any other, such as the UI
     * thread and the background handler thread.
     */
    public volatile boolean asrActive = false;
    public ConvTransViewModel viewModel;
    public ChatListAdapter adapter;
    public AudioRecorder recorder;
    /**
     * Bound to handlerThread's looper in initData and null until then, so startAsr and stopAsr
     * must not run before initData.
     */
    public Handler handler;
    /**
     * Named with the activity's tag. It is started in initData and ended with quitSafely in
     * onDestroy.
     */
    public final HandlerThread handlerThread = new HandlerThread(tag);
    /**
     * Elapsed-realtime millisecond stamp written only by stopAsr. Both startAsr and stopAsr
     * compare the clock against it to drop calls inside a 1000 ms window.
     */
    public long lastAsrTime;
    /**
     * Recognizer handle; changeLanguage pushes new languages into it only while it is non-null.
     */
    public RTASR asr;

    public int pendingCount = 0;
    public String pendingText;
    /**
     * Speaker whose recording is in progress, or null when none. finishRoleA and finishRoleB clear
     * it, and stopRecording chooses its finish path from it.
     */
    public Role currentRole;
    /**
     * Defaults used until initData loads the saved pair from Prefs under the same fallback
     * codes.
     */
    public String langIn = "cn";
    public String langOut = "en";
    /**
     * Languages last handed to changeLanguage. They are kept here even when asr is null.
     */
    public String asrLang = "cn";
    public String asrTargetLang = "en";
    /**
     * Both dialogs are single final instances reused on every show. showTipDialog checks isShowing
     * so that a repeated call does not add the dialog twice.
     */
    public final MessageDialogFragment tipDialog = new MessageDialogFragment();
    public final MessageDialogFragment deleteDialog = new MessageDialogFragment();
    public int lastItemCount;
    /**
     * Registered with the back-press dispatcher in initListener, tied to this activity's
     * lifecycle.
     */
    public final SpeechBackCallback callback = new SpeechBackCallback(this, 2, true);

    /**
     * Order matters: the thread must be started before getLooper, which returns null for a thread
     * that is not alive. The handler must exist before any recognition start or stop is posted.
     */
    @Override
    public final void initData() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // The keys ct_lang_in and ct_lang_out fall back to cn and en when nothing is saved. The
        // same pair labels both the language bar and the two talk buttons.
        langIn = Prefs.getInstance().getString("ct_lang_in", "cn");
        langOut = Prefs.getInstance().getString("ct_lang_out", "en");
        binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(this, langIn));
        binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(this, langOut));
        binding.tvLanguageA.setText(LanguageUtils.getLanguageName(this, langIn));
        binding.tvLanguageB.setText(LanguageUtils.getLanguageName(this, langOut));
        viewModel = new ViewModelProvider(this).get(ConvTransViewModel.class);
        // Observed with this activity as lifecycle owner, so item updates arrive only while it is
        // at least started, and the observer is dropped on destroy.
        viewModel.getLiveItems().observe(this, new EventDispatcher(24, this));
        recorder = new AudioRecorder();
        recorder.listener = new ConvTranslationListener(this);
    }

    /**
     * Builds the chat adapter that initListener later gives an item listener, so this must run
     * before initListener.
     */
    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        DensityUtils.setLightStatusBar(getWindow(), true);
        adapter = new ChatListAdapter(3);
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvConv.setAdapter(adapter);
        // With no item animator, changed rows are redrawn in place instead of cross-faded.
        binding.rvConv.setItemAnimator(null);
    }

    /**
     * Looks up every required child view in a fixed order, keeping the id of the view being
     * checked in id. The first lookup that returns null falls out of the nesting, and that id
     * names the absent view in the exception. For example, if iv_change is absent, id holds
     * R.id.iv_change when the throw is reached.
     */
    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent and not attached; the root is later cast to ConstraintLayout for
        // the binding.
        View view = getLayoutInflater().inflate(R.layout.activity_conv_translation, null, false);
        int id = R.id.cl_title_bar;
        // cl_title_bar, ll_talk, tv_test and tv_title must be present, but they are not passed to
        // the binding.
        if (Logger.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) Logger.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.iv_change;
                ImageView ivChange = (ImageView) Logger.findChildViewById(view, R.id.iv_change);
                if (ivChange != null) {
                    id = R.id.iv_clear;
                    ImageView ivClear = (ImageView) Logger.findChildViewById(view, R.id.iv_clear);
                    if (ivClear != null) {
                        id = R.id.iv_talk_a;
                        ImageView ivTalkA = (ImageView) Logger.findChildViewById(view, R.id.iv_talk_a);
                        if (ivTalkA != null) {
                            id = R.id.iv_talk_b;
                            ImageView ivTalkB = (ImageView) Logger.findChildViewById(view, R.id.iv_talk_b);
                            if (ivTalkB != null) {
                                id = R.id.iv_voice_level;
                                ImageView ivVoiceLevel = (ImageView) Logger.findChildViewById(view, R.id.iv_voice_level);
                                if (ivVoiceLevel != null) {
                                    id = R.id.lav_talk_a;
                                    LottieAnimationView lavTalkA = (LottieAnimationView) Logger.findChildViewById(view,
                                            R.id.lav_talk_a);
                                    if (lavTalkA != null) {
                                        id = R.id.lav_talk_b;
                                        LottieAnimationView lavTalkB = (LottieAnimationView) Logger.findChildViewById(view,
                                                R.id.lav_talk_b);
                                        if (lavTalkB != null) {
                                            id = R.id.ll_language_in;
                                            LinearLayout llLanguageIn = (LinearLayout) Logger.findChildViewById(view,
                                                    R.id.ll_language_in);
                                            if (llLanguageIn != null) {
                                                id = R.id.ll_language_out;
                                                LinearLayout llLanguageOut = (LinearLayout) Logger.findChildViewById(view,
                                                        R.id.ll_language_out);
                                                if (llLanguageOut != null) {
                                                    id = R.id.ll_language_select;
                                                    LinearLayout llLanguageSelect = (LinearLayout) Logger.findChildViewById(view,
                                                            R.id.ll_language_select);
                                                    if (llLanguageSelect != null) {
                                                        id = R.id.ll_talk;
                                                        if (Logger.findChildViewById(view, R.id.ll_talk)
                                                                != null) {
                                                            id = R.id.rv_conv;
                                                            RecyclerView rvConv = (RecyclerView) Logger.findChildViewById(view,
                                                                    R.id.rv_conv);
                                                            if (rvConv != null) {
                                                                id = R.id.tv_language_a;
                                                                TextView tvLanguageA = (TextView) Logger.findChildViewById(view,
                                                                        R.id.tv_language_a);
                                                                if (tvLanguageA != null) {
                                                                    id = R.id.tv_language_b;
                                                                    TextView tvLanguageB = (TextView) Logger.findChildViewById(view,
                                                                            R.id.tv_language_b);
                                                                    if (tvLanguageB != null) {
                                                                        id = R.id.tv_language_in;
                                                                        TextView tvLanguageIn = (TextView) Logger.findChildViewById(view,
                                                                                R.id.tv_language_in);
                                                                        if (tvLanguageIn != null) {
                                                                            id = R.id.tv_language_out;
                                                                            TextView tvLanguageOut = (TextView) Logger.findChildViewById(view,
                                                                                    R.id.tv_language_out);
                                                                            if (tvLanguageOut != null) {
                                                                                id = R.id.tv_test;
                                                                                if (Logger.findChildViewById(view,
                                                                                        R.id.tv_test) != null) {
                                                                                    id = R.id.tv_title;
                                                                                    if (Logger.findChildViewById(view,
                                                                                            R.id.tv_title) != null) {
                                                                                        // Reached only when every checked view was found;
                                                                                        // the cast assumes the layout root is a
                                                                                        // ConstraintLayout.
                                                                                        return new ConvTranslationBinding((ConstraintLayout) view,
                                                                                                ivBack, ivChange, ivClear, ivTalkA, ivTalkB,
                                                                                                ivVoiceLevel, lavTalkA, lavTalkB, llLanguageIn,
                                                                                                llLanguageOut, llLanguageSelect, rvConv,
                                                                                                tvLanguageA, tvLanguageB, tvLanguageIn,
                                                                                                tvLanguageOut);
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
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Uses the adapter created in initView, so it must run after it.
     */
    @Override
    public final void initListener() {
        // Added with this activity as owner, so the dispatcher enables the callback only while the
        // activity is started and removes it on destroy.
        getOnBackPressedDispatcher().addCallback(this, callback);
        binding.ivBack.setOnClickListener(new ConvTranslationClickListener(this, 0));
        // Speaker A's talk icon and its animation both get index 0, and speaker B's both get 1. A
        // tap on either view of one speaker therefore takes the same path.
        binding.ivTalkA.setOnClickListener(new ConvRoleActionTask(this, 0));
        binding.ivTalkB.setOnClickListener(new ConvRoleActionTask(this, 1));
        binding.lavTalkA.setOnClickListener(new ConvRoleActionTask(this, 0));
        binding.lavTalkB.setOnClickListener(new ConvRoleActionTask(this, 1));
        binding.ivChange.setOnClickListener(new ConvTranslationClickListener(this, 1));
        binding.llLanguageIn.setOnClickListener(new ConvTranslationClickListener(this, 2));
        binding.llLanguageOut.setOnClickListener(new ConvTranslationClickListener(this, 3));
        binding.ivClear.setOnClickListener(new ConvTranslationClickListener(this, 4));
        adapter.itemListener = new ConvTranslationCallbacks(this);
    }

    /**
     * Audio focus is requested on the calling thread. The recognition start is then posted to the
     * background handler, so it runs off the UI thread.
     */
    public final void startAsr() {
        long now = SystemClock.elapsedRealtime();
        // lastAsrTime is written only by stopAsr, so a start within 1000 ms of the last stop is
        // dropped. For example, a stop at 5000 ms blocks starts until 6000 ms, while one start
        // never blocks the next start.
        if (now - lastAsrTime < 1000L) {
            return;
        }
        Logger.info(tag, "startASR");
        AudioFocusHolder.focus.requestFocus();
        handler.post(new ConvTranslationTask(this, 5));
    }

    // Ignores calls made less than a second after the previous stop
    public final void stopAsr() {
        // The stamp is taken only when the stop goes ahead, so repeated stops inside the window do
        // not extend it.
        long now = SystemClock.elapsedRealtime();
        if (now - lastAsrTime < 1000L) {
            return;
        }
        lastAsrTime = now;
        Logger.info(tag, "stopASR");
        // Focus is released on the calling thread before the stop task is queued.
        AudioFocusHolder.focus.abandonFocus();
        handler.post(new ConvTranslationTask(this, 0));
    }

    /**
     * runOnUiThread runs the task at once when called on the UI thread, so there it still sees
     * currentRole set. From another thread the task is queued and may run after the role is
     * cleared and the stop is posted.
     */
    public final void finishRoleA() {
        runOnUiThread(new ConvTranslationTask(this, 4));
        currentRole = null;
        // Subject to stopAsr's one-second window, so ending a turn right after another stop queues
        // no new stop task.
        stopAsr();
    }

    /**
     * Stops whichever speaker is talking and puts its controls back.
     */
    public final void stopRecording() {
        // With no current role, only the recognizer is stopped and neither speaker's finish task
        // runs.
        if (currentRole == Role.A) finishRoleA();
        else if (currentRole == Role.B) finishRoleB();
        else stopAsr();
    }

    /**
     * Disabling dims the language bar and the clear icon to half opacity and turns off both
     * language pickers, the swap icon and clear. Enabling restores full opacity. The swap icon's
     * own opacity is never changed here.
     */
    public final void setControlsEnabled(boolean enabled) {
        binding.llLanguageSelect.setAlpha(enabled ? 1.0f : 0.5f);
        binding.llLanguageIn.setEnabled(enabled);
        binding.llLanguageOut.setEnabled(enabled);
        binding.ivChange.setEnabled(enabled);
        binding.ivClear.setEnabled(enabled);
        binding.ivClear.setAlpha(enabled ? 1.0f : 0.5f);
    }

    /**
     * Mirrors finishRoleA with task index 1; the same runOnUiThread ordering applies.
     */
    public final void finishRoleB() {
        runOnUiThread(new ConvTranslationTask(this, 1));
        currentRole = null;
        stopAsr();
    }

    /**
     * Always records the pair, but applies it to the recognizer only when one exists. With asr
     * null, the change reaches nothing but the two fields.
     */
    public final void changeLanguage(String src, String out) {
        asrLang = src;
        asrTargetLang = out;
        if (asr != null) {
            Logger.debug(tag, "changeASRLanguage " + src + " " + out);
            asr.lang(src);
            asr.targetLang(out);
        }
    }

    /**
     * Builds a bubble popup over the shared language list with the current language for the given
     * direction marked, and shows it just below the anchor.
     */
    public final void showLanguagePopup(View anchor, LanguageDirection direction) {
        BubbleLayout bubble = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        PopupWindow window = app.util.AppGlobals.createPopup(this, bubble);
        RecyclerView recyclerView = bubble.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // A fresh adapter local to this popup; it shadows the chat adapter field.
        ChatListAdapter adapter = new ChatListAdapter(4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // This is the shared list itself, so the select flags set below stay on its items after
        // the popup closes and are rewritten on the next open.
        ArrayList<LanguageListItem> items = LanguageUtils.languageList;
        String selected = direction == LanguageDirection.SRC ? langIn : langOut;
        // Marks each item whose code equals the current language. If none match, nothing is
        // marked; if the code appears twice, both items are marked.
        for (LanguageListItem item : items) {
            if (item.getLang().equals(selected)) {
                item.setIsSelect(true);
            } else {
                item.setIsSelect(false);
            }
        }
        adapter.submitList(items);
        // Selection goes to a listener that is given the popup window and the direction.
        adapter.itemListener = new LanguageSelectListener(this, window, direction, 5);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Each arrow property change is wrapped in resetPadding and initPadding, so the bubble's
        // padding is recomputed for the new arrow direction and then the new arrow position.
        bubble.resetPadding();
        bubble.arrowDirection = ArrowDirection.TOP;
        bubble.initPadding();
        // The arrow sits 65 dp along the bubble for the target-language picker and 12 dp
        // otherwise. dp2px converts this to pixels.
        float arrowOffset = DensityUtils.dp2px(this, direction == LanguageDirection.OUT ? 65.0F : 12.0F);
        bubble.resetPadding();
        bubble.arrowPosition = arrowOffset;
        bubble.initPadding();
        // The popup's top-left goes at the anchor's left edge and bottom edge. For example, an
        // anchor at (40, 300) in the window with height 48 puts it at (40, 348).
        int x = location[0];
        int y = location[1] + anchor.getHeight();
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Returns early while the dialog is already up, so repeated calls do not stack it.
     */
    public final void showTipDialog() {
        if (tipDialog.isShowing()) {
            return;
        }
        tipDialog.title = getString(R.string.tip);
        tipDialog.message = getString(R.string.record_tip);
        // Its button callbacks go to the same callbacks class used for the chat list items.
        tipDialog.listener = new ConvTranslationCallbacks(this);
        tipDialog.show(getSupportFragmentManager(), tag);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Still bound by stopAsr's one-second window, so if a stop ran just before, no new stop is
        // queued here.
        stopAsr();
        // The looper ends once the stop already queued on it has run.
        handlerThread.quitSafely();
        // Releases the shared speech output manager when this screen is destroyed.
        TtsManagerHolder.manager.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Focus is requested again each time the screen returns to the front.
        AudioFocusHolder.focus.requestFocus();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Saves the conversation each time the screen stops, so it is kept even when no destroy
        // follows.
        viewModel.saveItems();
    }
}
