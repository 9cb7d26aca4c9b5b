/*
 * Runs a simultaneous-interpretation screen that holds an AudioRecorder, an RTASR client reference
 * and a dedicated HandlerThread on which ASR stop work is posted. Results appear in a
 * RecyclerView, and an InterpCacheViewModel is observed in initData and saved in onStop. Source
 * and target languages come from Prefs, are shown in two labels, are picked through a bubble popup
 * over the shared LanguageUtils.languageList, and are forwarded to the client by changeLanguage
 * when a client exists. initData must run before stopAsr or onDestroy, because it starts asrThread
 * and creates asrHandler.
 */
package com.selviro.ai.ui;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import app.ui.callback.SpeechBackCallback;
import app.util.AppGlobals;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import popup.LanguageSelectListener;

import app.databinding.SimulInterpBinding;

import app.input.DensityUtils;

import app.speech.AudioFocusHolder;
import app.speech.SettingsHolder;
import app.speech.TtsManagerHolder;

import app.ui.callback.CallbackDispatcher;
import app.ui.callback.MultiCallback;
import app.ui.callback.SimulInterpAction;
import app.ui.callback.SimulInterpClickListener;
import app.ui.callback.SimulInterpStopTask;
import app.ui.callback.RecordTimeTask;

import app.ui.adapter.ChatListAdapter;

import app.dialog2.MessageDialogFragment;

import app.misc.AudioRecorder;
import app.misc.Prefs;

import app.user.InterpCacheViewModel;

import app.dispatch.EventDispatcher;

import util.Logger;

import language.LanguageUtils;
import language.LanguageDirection;

import java.util.ArrayList;

public class SimulInterpActivity extends BaseActivity<SimulInterpBinding> {

    /**
     * volatile makes a write from one thread visible to the next read on another thread without
     * locking. It does not make a read followed by a write atomic.
     */
    public volatile boolean recording = false;
    /**
     * Created in initView. The language popup uses its own separate adapter.
     */
    public ChatListAdapter resultAdapter;

    // Language selection
    public String srcLang = "cn";
    /**
     * These defaults match the fallbacks read from Prefs in initData, so behaviour is the same
     * before and after a choice is first saved.
     */
    public String dstLang = "en";
    /**
     * These are the languages last passed to changeLanguage. They are kept apart from srcLang and
     * dstLang, which fill the labels and choose the popup's selected item.
     */
    public String asrSrcLang = "cn";

    public String asrDstLang = "en";

    /**
     * Bound to asrThread's looper in initData. stopAsr posts to it, so stopAsr needs initData to
     * have run first.
     */
    public Handler asrHandler;
    /**
     * No method of this class assigns this field. While it is null, changeLanguage only records
     * the languages.
     */
    public RTASR asrClient;
    /**
     * Created with the field but not started until initData, so asrHandler stays null until
     * then.
     */
    public final HandlerThread asrThread = new HandlerThread(tag);
    public AudioRecorder recorder;
    /**
     * Obtained in initData and saved in onStop, so onStop assumes initData has run.
     */
    public InterpCacheViewModel viewModel;

    // Auto-play
    public boolean speakerOn;

    public long lastStartTime;

    /**
     * This holds the elapsedRealtime, in milliseconds, of the last stopAsr call that got through.
     * It starts at 0, so the first call passes unless the device booted less than a second
     * earlier.
     */
    public long lastStopTime;

    public long startTime;

    /**
     * cancelTimer removes timerTask from this handler, so the timer must be posted here for the
     * cancel to reach it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One fragment object is reused for every prompt, which is why showRecordDialog checks
     * isShowing before calling show again.
     */
    public final MessageDialogFragment recordDialog = new MessageDialogFragment();

    // ── Timer ────────────────────────────────────────────────────────────
    public final RecordTimeTask timerTask = new RecordTimeTask(1, this);

    /**
     * Registered in initListener with this activity as lifecycle owner, so the dispatcher drops it
     * when the activity is destroyed.
     */
    public final SpeechBackCallback backPressCallback = new SpeechBackCallback(this, 3, true);

    /**
     * stopAsr is still subject to its one-second guard. If it ran 500 ms earlier, this call posts
     * nothing, and quitSafely ends the looper after whatever was already queued. The TTS release
     * then runs on this thread without waiting for the stop task.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopAsr();
        // The looper ends once the stop already queued on it has run.
        asrThread.quitSafely();
        TtsManagerHolder.manager.release();
    }

    /**
     * requestFocus runs on every resume, including each return from another screen, not only on
     * first start.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AudioFocusHolder.focus.requestFocus();
    }

    /**
     * Saving in onStop rather than onDestroy writes the cache each time the screen leaves view,
     * even if the process is later killed without onDestroy.
     */
    @Override
    public final void onStop() {
        super.onStop();
        viewModel.saveCache();
    }

    /**
     * cl_title_bar, ll_record_msg and tv_title are only checked for presence. Every other view
     * that is found goes to SimulInterpBinding in the order it was looked up.
     */
    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_simul_interp, null, false);
        // missingId always names the view about to be checked. If tv_record_time is absent, the
        // throw below reports tv_record_time.
        int missingId = R.id.cl_title_bar;
        if (Logger.findChildViewById(view, R.id.cl_title_bar) != null) {
            missingId = R.id.iv_auto_play;
            ImageView ivAutoPlay = (ImageView) Logger.findChildViewById(view, R.id.iv_auto_play);
            if (ivAutoPlay != null) {
                missingId = R.id.iv_back;
                ImageView ivBack = (ImageView) Logger.findChildViewById(view, R.id.iv_back);
                if (ivBack != null) {
                    missingId = R.id.iv_change;
                    ImageView ivChange = (ImageView) Logger.findChildViewById(view, R.id.iv_change);
                    if (ivChange != null) {
                        missingId = R.id.iv_list;
                        TextView ivList = (TextView) Logger.findChildViewById(view, R.id.iv_list);
                        if (ivList != null) {
                            missingId = R.id.iv_record_start;
                            ImageView ivRecordStart = (ImageView) Logger.findChildViewById(view, R.id.iv_record_start);
                            if (ivRecordStart != null) {
                                missingId = R.id.iv_save;
                                ImageView ivSave = (ImageView) Logger.findChildViewById(view, R.id.iv_save);
                                if (ivSave != null) {
                                    missingId = R.id.lav_record_end;
                                    LottieAnimationView lavRecordEnd =
                                            (LottieAnimationView) Logger.findChildViewById(view, R.id.lav_record_end);
                                    if (lavRecordEnd != null) {
                                        missingId = R.id.ll_language_in;
                                        LinearLayout llLanguageIn =
                                                (LinearLayout) Logger.findChildViewById(view, R.id.ll_language_in);
                                        if (llLanguageIn != null) {
                                            missingId = R.id.ll_language_out;
                                            LinearLayout llLanguageOut =
                                                    (LinearLayout) Logger.findChildViewById(view, R.id.ll_language_out);
                                            if (llLanguageOut != null) {
                                                missingId = R.id.ll_language_select;
                                                LinearLayout llLanguageSelect =
                                                        (LinearLayout) Logger.findChildViewById(view, R.id.ll_language_select);
                                                if (llLanguageSelect != null) {
                                                    missingId = R.id.ll_record_msg;
                                                    if (Logger.findChildViewById(view, R.id.ll_record_msg) != null) {
                                                        missingId = R.id.rv_content;
                                                        RecyclerView rvContent =
                                                                (RecyclerView) Logger.findChildViewById(view, R.id.rv_content);
                                                        if (rvContent != null) {
                                                            missingId = R.id.tv_language_in;
                                                            TextView tvLanguageIn =
                                                                    (TextView) Logger.findChildViewById(view, R.id.tv_language_in);
                                                            if (tvLanguageIn != null) {
                                                                missingId = R.id.tv_language_out;
                                                                TextView tvLanguageOut =
                                                                        (TextView) Logger.findChildViewById(view, R.id.tv_language_out);
                                                                if (tvLanguageOut != null) {
                                                                    missingId = R.id.tv_record_msg;
                                                                    TextView tvRecordMsg =
                                                                            (TextView) Logger.findChildViewById(view, R.id.tv_record_msg);
                                                                    if (tvRecordMsg != null) {
                                                                        missingId = R.id.tv_record_time;
                                                                        TextView tvRecordTime =
                                                                                (TextView) Logger.findChildViewById(view, R.id.tv_record_time);
                                                                        if (tvRecordTime != null) {
                                                                            missingId = R.id.tv_tip;
                                                                            TextView tvTip =
                                                                                    (TextView) Logger.findChildViewById(view, R.id.tv_tip);
                                                                            if (tvTip != null) {
                                                                                missingId = R.id.tv_title;
                                                                                if (Logger.findChildViewById(view, R.id.tv_title) != null) {
                                                                                    // The cast requires the layout's root to be a
                                                                                    // ConstraintLayout.
                                                                                    return new SimulInterpBinding((ConstraintLayout) view,
                                                                                            ivAutoPlay, ivBack, ivChange, ivList,
                                                                                            ivRecordStart, ivSave, lavRecordEnd,
                                                                                            llLanguageIn, llLanguageOut, llLanguageSelect,
                                                                                            rvContent, tvLanguageIn, tvLanguageOut,
                                                                                            tvRecordMsg, tvRecordTime, tvTip);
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
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The order of the first steps matters. HandlerThread.getLooper returns null for a thread that
     * has not been started, and building a Handler from a null looper throws, so start must come
     * first.
     */
    @Override
    public final void initData() {
        asrThread.start();
        com.selviro.ai.database.FeatureAiDatabase.init(this);
        // getLooper blocks until the new thread has prepared its looper, so asrHandler can take
        // posts as soon as this returns.
        asrHandler = new Handler(asrThread.getLooper());

        // These are the saved codes for the two sides, and the labels below show their display
        // names.
        srcLang = Prefs.getInstance().getString("si_lang_in", "cn");
        dstLang = Prefs.getInstance().getString("si_lang_out", "en");
        binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(this, srcLang));
        binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(this, dstLang));
        // asrClient is not assigned in this class, so this call here only records the codes in
        // asrSrcLang and asrDstLang.
        changeLanguage(srcLang, dstLang);

        // The speaker toggle starts from the stored autoBroadcast value, and the icon mirrors it:
        // selected when on, mute when off.
        speakerOn = SettingsHolder.settings.autoBroadcast;
        binding.ivAutoPlay.setImageResource(speakerOn ? R.drawable.ai_ic_speaker_selected : R.drawable.ai_ic_speaker_mute);

        // ViewModelProvider returns the same InterpCacheViewModel for this activity across
        // configuration changes. Observing with this as owner delivers cache updates only while
        // the activity is at least started.
        viewModel = new ViewModelProvider(this).get(InterpCacheViewModel.class);
        viewModel.getCache().observe(this, new EventDispatcher(26, this));

        recorder = new AudioRecorder();
        recorder.listener = new MultiCallback(9, this);
    }

    /**
     * SimulInterpClickListener is given codes 0 to 4 and SimulInterpAction codes 0 to 2. Keeping
     * each code paired with its view is what ties a tap to its action.
     */
    @Override
    public final void initListener() {
        // Passing this as owner makes the callback active only while the activity is started, and
        // removes it on destroy.
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        binding.ivBack.setOnClickListener(new SimulInterpClickListener(this, 0));
        binding.ivChange.setOnClickListener(new SimulInterpClickListener(this, 1));
        binding.llLanguageIn.setOnClickListener(new SimulInterpClickListener(this, 2));
        binding.llLanguageOut.setOnClickListener(new SimulInterpClickListener(this, 3));

        binding.ivList.setOnClickListener(new SimulInterpClickListener(this, 4));

        // Start button and the recording animation share one listener
        SimulInterpAction recordAction = new SimulInterpAction(this, 0);
        binding.ivRecordStart.setOnClickListener(recordAction);
        binding.lavRecordEnd.setOnClickListener(recordAction);

        binding.ivSave.setOnClickListener(new SimulInterpAction(this, 1));
        binding.ivAutoPlay.setOnClickListener(new SimulInterpAction(this, 2));
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        DensityUtils.setLightStatusBar(getWindow(), true);

        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resultAdapter = new ChatListAdapter(7);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(resultAdapter);
        // With no item animator, rows that change are redrawn in place rather than cross-faded,
        // which avoids flicker on repeated updates.
        binding.rvContent.setItemAnimator(null);
    }

    // ── Language change ───────────────────────────────────────────────────────

    public final void changeLanguage(String asrSrc, String asrDst) {
        // The fields are updated even when there is no client. A client that exists at call time
        // receives the source and target at once.
        asrSrcLang = asrSrc;
        asrDstLang = asrDst;
        if (asrClient != null) {
            Logger.debug(tag, "changeASRLanguage " + asrSrc + " " + asrDst);
            asrClient.lang(asrSrc);
            asrClient.targetLang(asrDst);
        }
    }

    /**
     * Each call builds a new popup: a BubbleLayout holding a list of LanguageUtils.languageList,
     * with the entry for the current side's language marked and a LanguageSelectListener given the
     * popup and direction. It is shown just below the anchor, aligned to its left edge.
     */
    public final void showLanguagePopup(View anchor, LanguageDirection direction) {
        BubbleLayout bubble = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        PopupWindow popupWindow = AppGlobals.createPopup(this, bubble);

        RecyclerView rv = bubble.findViewById(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A fresh adapter is made for each popup, separate from resultAdapter.
        ChatListAdapter adapter = new ChatListAdapter(4);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        ArrayList<LanguageListItem> list = LanguageUtils.languageList;

        // SRC reads srcLang, and every other direction reads dstLang.
        String currentLang = (direction == LanguageDirection.SRC) ? srcLang : dstLang;
        // LanguageUtils.languageList is one static list shared by every popup, so each item is both
        // set and cleared here. Otherwise a mark from an earlier popup would remain. If nothing
        // matches currentLang, no item is selected.
        for (LanguageListItem item : list) {
            if (item.getLang().equals(currentLang)) item.setIsSelect(true);
            else item.setIsSelect(false);
        }
        adapter.submitList(list);

        adapter.itemListener = new LanguageSelectListener(this, popupWindow, direction, 7);

        // getLocationInWindow fills index 0 with the anchor's left and index 1 with its top, in
        // window coordinates.
        int[] offsets = new int[2];
        anchor.getLocationInWindow(offsets);

        ArrowDirection arrowDirection = ArrowDirection.TOP;
        // Each BubbleLayout change is wrapped in resetPadding and initPadding, so the padding kept
        // for the arrow is removed and then recomputed for the new setting.
        bubble.resetPadding();
        bubble.arrowDirection = arrowDirection;
        bubble.initPadding();
        // OUT puts the arrow 65 dp along the top edge and any other direction 12 dp. dp2px
        // converts that to pixels for the current density.
        float arrowOffset = DensityUtils.dp2px(this, (direction == LanguageDirection.OUT) ? 65.0F : 12.0F);
        bubble.resetPadding();
        bubble.arrowPosition = arrowOffset;
        bubble.initPadding();

        // Example: an anchor at window position (40, 200) with height 60 places the popup's
        // top-left corner at (40, 260), just under the anchor.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, offsets[0], anchor.getHeight() + offsets[1]);
    }

    // ── Record dialog ─────────────────────────────────────────────────────────

    public final void showRecordDialog() {
        // Showing a DialogFragment that is already added throws IllegalStateException, so a
        // request made while the dialog is visible just returns.
        if (recordDialog.isShowing())
            return;

        recordDialog.title = getString(R.string.tip);
        recordDialog.message = getString(R.string.record_tip);
        recordDialog.listener = new CallbackDispatcher(12, this);
        recordDialog.show(getSupportFragmentManager(), tag);
    }

    // ── ASR ───────────────────────────────────────────────────────────────────

    // Ignored when called again within one second
    public final void stopAsr() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes. Example:
        // after a call at 10,000 ms, a call at 10,600 returns early, and a call at 11,000 passes
        // because 1,000 is not less than 1,000.
        long now = SystemClock.elapsedRealtime();
        if (now - lastStopTime < 1000L) return;
        lastStopTime = now;
        Logger.debug(tag, "stopASR");

        // The stop work runs on asrThread, and this method returns right after posting without
        // waiting for it.
        asrHandler.post(new SimulInterpStopTask(this, 0));
    }

    // ── Timer ────────────────────────────────────────────────────────────

    public final void cancelTimer() {
        // Only pending runs of timerTask are removed; a run that is already executing still
        // finishes.
        mainHandler.removeCallbacks(timerTask);

        // runOnUiThread runs the task at once when called on the main thread and posts it
        // otherwise, so the follow-up always runs on the main thread.
        runOnUiThread(new SimulInterpStopTask(this, 3));
    }
}
