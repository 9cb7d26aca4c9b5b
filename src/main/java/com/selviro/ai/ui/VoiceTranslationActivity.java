/*
 * Runs a two-party spoken translation screen. initData starts a background HandlerThread, restores
 * the saved language pair from Prefs, shows it and hands it to the speech engine, then observes
 * the view model's live item list and creates the recorder. initListener wires the back, swap,
 * language, clear and talk controls. stopASR restores the controls and posts the stop work to the
 * background handler. The handler exists only after initData has started the thread, and adapter
 * must be created in initView before initListener sets its item listener.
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

import app.ui.callback.SpeechBackCallback;
import app.util.AppGlobals;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.VoiceTranslationBinding;

import app.speech.AudioFocusHolder;
import app.speech.TtsManagerHolder;

import app.ui.callback.DispatchingObserver;
import app.ui.callback.VoiceTranslationClickListener;
import app.ui.callback.VoiceTranslationRunnable;
import app.ui.callback.VoiceTranslationListener;
import app.ui.callback.VoiceTranslationFinishListener;

import app.ui.adapter.ChatListAdapter;

import app.dialog2.MessageDialogFragment;

import app.misc.AudioRecorder;
import app.misc.Prefs;

import app.user.ChatTranslationViewModel;

import app.input.DensityUtils;

import util.Logger;

import language.LanguageDirection;
import language.LanguageUtils;

import popup.LanguageSelectListener;

import java.util.ArrayList;

/**
 * 对话翻译页面
 */
public class VoiceTranslationActivity extends BaseActivity<VoiceTranslationBinding>{
    /**
     * 讲话人
     */
    public Role role = Role.A;
    /**
     * 翻译语言1
     */
    public String langIn = "cn";
    /**
     * 翻译语言2
     */
    public String langOut = "en";

    /**
     * Language pair last given to changeASRLanguage; it is recorded here even while rtasr is still
     * null, so the pair is known once an engine exists.
     */
    public String asrSourceLang = "cn";

    public String asrTargetLang = "en";
    public final MessageDialogFragment deleteDialog = new MessageDialogFragment();

    /**
     * Obtained from ViewModelProvider in initData, so it outlives configuration changes; onStop
     * calls into it and therefore requires initData to have run.
     */
    public ChatTranslationViewModel viewModel;

    public int count = 0;

    /**
     * Registered in initListener with this activity as lifecycle owner, so the dispatcher drops it
     * automatically when the activity is destroyed.
     */
    public final SpeechBackCallback backPressCallback = new SpeechBackCallback(this, 4, true);

    /**
     * Volatile so a write made on one thread, such as the UI thread, is seen at once by another,
     * such as the background handler thread.
     */
    public volatile boolean recording = false;

    /**
     * elapsedRealtime in milliseconds of the last stop that was actually posted; it starts at 0,
     * so the first stopASR call always posts.
     */
    public long lastStopTime;

    /**
     * Created in initData; onDestroy clears its recording flag directly.
     */
    public AudioRecorder recorder;

    /**
     * Real-time speech recognition engine; it may be null, so changeASRLanguage and onDestroy
     * check it before use.
     */
    public RTASR rtasr;

    /**
     * Background looper thread named by tag; started in initData and quit in onDestroy.
     */
    public final HandlerThread thread = new HandlerThread(tag);

    /**
     * Bound to the background thread's looper in initData; stopASR posts its stop work here.
     */
    public Handler handler;

    public ChatListAdapter adapter;

    public String pendingText;

    public String sessionId;

    @Override
    public final void onDestroy() {
        TtsManagerHolder.manager.release();
        recorder.recording = false;
        if (rtasr != null) {
            rtasr.stop();
        }
        thread.quitSafely();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Audio focus is given up each time the screen returns to the foreground.
        AudioFocusHolder.focus.abandonFocus();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Saves the view model's items every time the screen leaves the foreground, not only on
        // destroy.
        viewModel.saveItems();
    }

    @Override
    public final ViewBinding createBinding() {
        // Inflates without a parent and checks each required child in turn. id always holds the
        // view being checked, so a null lookup makes the exception below name that view.
        // cl_title_bar, fl_content, iv_talk, tv_talk_tip and tv_title are only checked for
        // presence and are not passed to the binding.
        View view = getLayoutInflater().inflate(R.layout.activity_voice_translation, null, false);
        int id = R.id.cl_title_bar;
        if (Logger.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.fl_content;
            if (Logger.findChildViewById(view, R.id.fl_content) != null) {
                id = R.id.iv_back;
                ImageView ivBack = (ImageView) Logger.findChildViewById(view, R.id.iv_back);
                if (ivBack != null) {
                    id = R.id.iv_change;
                    ImageView ivChange = (ImageView) Logger.findChildViewById(view, R.id.iv_change);
                    if (ivChange != null) {
                        id = R.id.iv_clear;
                        ImageView ivClear = (ImageView) Logger.findChildViewById(view, R.id.iv_clear);
                        if (ivClear != null) {
                            id = R.id.iv_talk;
                            if (Logger.findChildViewById(view, R.id.iv_talk) != null) {
                                id = R.id.iv_voice_level;
                                ImageView ivVoiceLevel = (ImageView) Logger.findChildViewById(view, R.id.iv_voice_level);
                                if (ivVoiceLevel != null) {
                                    id = R.id.ll_language_in;
                                    LinearLayout llLanguageIn = (LinearLayout) Logger.findChildViewById(view, R.id.ll_language_in);
                                    if (llLanguageIn != null) {
                                        id = R.id.ll_language_out;
                                        LinearLayout llLanguageOut = (LinearLayout) Logger.findChildViewById(view, R.id.ll_language_out);
                                        if (llLanguageOut != null) {
                                            id = R.id.ll_language_select;
                                            LinearLayout llLanguageSelect = (LinearLayout) Logger.findChildViewById(view, R.id.ll_language_select);
                                            if (llLanguageSelect != null) {
                                                id = R.id.ll_no_record;
                                                LinearLayout llNoRecord = (LinearLayout) Logger.findChildViewById(view, R.id.ll_no_record);
                                                if (llNoRecord != null) {
                                                    id = R.id.ll_talk;
                                                    LinearLayout llTalk = (LinearLayout) Logger.findChildViewById(view, R.id.ll_talk);
                                                    if (llTalk != null) {
                                                        id = R.id.rv_conv;
                                                        RecyclerView rvConv = (RecyclerView) Logger.findChildViewById(view, R.id.rv_conv);
                                                        if (rvConv != null) {
                                                            id = R.id.tv_language_in;
                                                            TextView tvLanguageIn = (TextView) Logger.findChildViewById(view, R.id.tv_language_in);
                                                            if (tvLanguageIn != null) {
                                                                id = R.id.tv_language_out;
                                                                TextView tvLanguageOut = (TextView) Logger.findChildViewById(view, R.id.tv_language_out);
                                                                if (tvLanguageOut != null) {
                                                                    id = R.id.tv_talk_tip;
                                                                    if (Logger.findChildViewById(view, R.id.tv_talk_tip) != null) {
                                                                        id = R.id.tv_title;
                                                                        if (Logger.findChildViewById(view, R.id.tv_title) != null) {
                                                                            return new VoiceTranslationBinding((ConstraintLayout) view, ivBack,
                                                                                    ivChange, ivClear, ivVoiceLevel, llLanguageIn, llLanguageOut,
                                                                                    llLanguageSelect, llNoRecord, llTalk, rvConv, tvLanguageIn,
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
        // Reached only when a lookup failed; id then names the first missing view in check order,
        // e.g. a layout without iv_clear fails with that view's resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread.start();
        handler = new Handler(thread.getLooper());

        // Restores the last pair, defaulting to cn as source and en as target when nothing has
        // been saved.
        langIn = Prefs.getInstance().getString("vt_lang_in", "cn");
        langOut = Prefs.getInstance().getString("vt_lang_out", "en");
        binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(this, langIn));
        binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(this, langOut));
        // Records the pair for the engine; if rtasr is still null, only the two asr fields change.
        changeASRLanguage(langIn, langOut);

        viewModel = new ViewModelProvider(this).get(ChatTranslationViewModel.class);
        // Observed with this activity as owner, so updates arrive only while it is at least
        // started and stop on destroy.
        viewModel.getLiveItems().observe(this, new DispatchingObserver(0, this));
        recorder = new AudioRecorder();
        recorder.listener = new VoiceTranslationListener(this);
    }

    @Override
    public final void initListener() {
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);
        // One click-listener class serves several views, told apart by index: 0 back, 1 swap, 2
        // source language, 3 target language, 4 clear.
        binding.ivBack.setOnClickListener(new VoiceTranslationClickListener(this, 0));
        binding.llTalk.setOnTouchListener(new listener.HoldToTalkListener(1, this));
        binding.ivChange.setOnClickListener(new VoiceTranslationClickListener(this, 1));
        binding.llLanguageIn.setOnClickListener(new VoiceTranslationClickListener(this, 2));
        binding.llLanguageOut.setOnClickListener(new VoiceTranslationClickListener(this, 3));
        binding.ivClear.setOnClickListener(new VoiceTranslationClickListener(this, 4));
        // Relies on initView having already created adapter.
        adapter.itemListener = new VoiceTranslationFinishListener(this);
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        DensityUtils.setLightStatusBar(getWindow(), true);
        adapter = new ChatListAdapter(8);
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvConv.setAdapter(adapter);
        // With no item animator, row changes are drawn immediately without the default change
        // animation.
        binding.rvConv.setItemAnimator(null);
    }

    /**
     * Always stores the pair and forwards it only when an engine exists, e.g. swapping cn/en to
     * en/cn before the engine is created just updates the two fields.
     */
    public final void changeASRLanguage(String source, String target) {
        this.asrSourceLang = source;
        this.asrTargetLang = target;
        if (rtasr != null) {
            Logger.debug(tag, "changeASRLanguage " + source + ' ' + target);
            rtasr.lang(source);
            rtasr.targetLang(target);
        }
    }

    /**
     * Builds a bubble popup listing the languages, marks the one matching the chosen side (langIn
     * for SRC, langOut otherwise) and shows it just below anchor.
     */
    public final void showLanguagePopup(View anchor, LanguageDirection direction) {
        BubbleLayout layout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        PopupWindow popupWindow = AppGlobals.createPopup(this, layout);

        RecyclerView recyclerView = layout.findViewById(R.id.rv_content);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ChatListAdapter selectAdapter = new ChatListAdapter(4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(selectAdapter);

        ArrayList<LanguageListItem> list = LanguageUtils.languageList;
        String lang = direction == LanguageDirection.SRC ? langIn : langOut;
        // Every item's flag is rewritten because languageList is one shared static list; otherwise
        // it would keep the mark set by the other side's popup.
        for (LanguageListItem item : list) {
            if (item.getLang().equals(lang)) {
                item.setIsSelect(true);
            } else {
                item.setIsSelect(false);
            }
        }
        selectAdapter.submitList(list);

        // The listener receives the popup and the direction, so it knows which popup a pick came
        // from and which side it applies to.
        selectAdapter.itemListener = new LanguageSelectListener(this, popupWindow, direction, 8);

        // pos receives the anchor's left and top in window pixels; y adds the anchor height so the
        // popup sits under it, e.g. top 200 and height 48 give y 248.
        int[] pos = new int[2];
        anchor.getLocationInWindow(pos);
        // Each bubble change is wrapped in resetPadding and initPadding so the padding is
        // recomputed for the new arrow settings.
        layout.resetPadding();
        layout.arrowDirection = ArrowDirection.TOP;
        layout.initPadding();
        // The arrow sits 65 dp from the left for OUT and 12 dp otherwise; at density 3 these
        // become 195 px and 36 px.
        float xDp = (direction == LanguageDirection.OUT ? 65f : 12f);
        layout.resetPadding();
        layout.arrowPosition = DensityUtils.dp2px(this, xDp);
        layout.initPadding();
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, pos[0], pos[1] + anchor.getHeight());
    }

    /**
     * Changes views, so it runs on the UI thread. Every control is set back to full opacity and
     * enabled, then the stop work is posted at most once per second.
     */
    public final void stopASR() {
        binding.ivVoiceLevel.setVisibility(View.INVISIBLE);
        binding.llLanguageSelect.setAlpha(1.0f);
        binding.llLanguageIn.setEnabled(true);
        binding.llLanguageOut.setEnabled(true);
        binding.ivChange.setEnabled(true);
        binding.llTalk.setAlpha(1.0f);
        binding.ivClear.setAlpha(1.0f);
        binding.ivClear.setEnabled(true);
        binding.ivBack.setAlpha(1.0f);
        binding.ivBack.setEnabled(true);
        // Calls within 1000 ms of the last posted stop only reset the UI, e.g. stops at 5000 and
        // 5600 ms post once, and a third stop at 6100 ms posts again.
        long now = SystemClock.elapsedRealtime();
        if (now - lastStopTime >= 1000L) {
            lastStopTime = now;
            Logger.info(tag, "stopASR");
            // The stop work runs on the background thread, not the UI thread.
            handler.post(new VoiceTranslationRunnable(this, 0));
        }
    }
}
