/*
 * Shows one saved recording: its transcript in a list, a generated summary in a scroll view, and
 * audio playback controls with a seek bar. initData reads the record id from the intent, attaches
 * four SummaryObserver instances, selectors 0 to 3, to the RecordSummaryViewModel's live data and
 * asks RecordStoreHolder for that record. requestSummary sends the view model's sourceText to one
 * of two summarization APIs chosen by AppConfig.useChatGpt. It shows a non-cancelable loading
 * dialog while the request runs, and results come back through callbacks that hold the view model.
 * The AudioPlayer reports to a PlayerListener and is stopped and released in onDestroy.
 */
package com.selviro.ai.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.dialog2.BaseDialogFragment;
import app.input.DensityUtils;
import app.util.AnyThreadLiveData;
import app.util.AppGlobals;
import app.util.AppUtils;
import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;
import com.selviro.ai.data.request.IflyTextSummaryRequest;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.ActivityRecordSummaryBinding;

import core.AppConfig;
import core.RecordStoreHolder;

import media.AudioPlayer;

import listener.PlayerListener;
import listener.RecordLoadCallback;
import listener.RecordSummaryClickListener;
import listener.SummaryCallback;
import listener.SummaryControlListener;
import listener.SummaryObserver;

import adapter.RecordAdapter;

import dialog.DeleteDialog;
import app.dialog2.LoadingDialogFragment;
import app.dialog2.MessageDialogFragment;

import java.util.ArrayList;

import util.Logger;

import viewmodel.ChatGptSummaryCallback;
import viewmodel.IflySummaryCallback;
import viewmodel.RecordSummaryViewModel;

import api.ChatGptApi;
import api.IflyApi;

import widget.ProgressListener;

public class RecordSummaryActivity extends BaseActivity<ActivityRecordSummaryBinding>{
    public static final int DEFAULT_VALUE = 0;
    public final DeleteDialog deleteDialog = new DeleteDialog();
    public final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
    /**
     * Kept as one instance so showResultDialog can test isAdded before showing it.
     */
    public final MessageDialogFragment resultDialog = new MessageDialogFragment();
    /**
     * Owned by this activity: initView sets its listener and onDestroy stops and releases it.
     */
    public final AudioPlayer audioPlayer = new AudioPlayer(19);

    public RecordSummaryViewModel viewModel;
    public RecordAdapter adapter;
    public int selectedTab;

    // Binds the layout's views and fails on the first missing one
    @Override
    public final ViewBinding createBinding() {
        // Inflated unattached, so the returned view is the layout root that the binding casts to
        // ConstraintLayout.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_record_summary, null, false);
        // id names the view under test, so when any lookup returns null the exception names that
        // view; a missing sv_summary leaves id at R.id.sv_summary.
        int id = R.id.cl_title_bar;
        // cl_title_bar, fl_content and ll_bottom_bar are only checked for presence; the other
        // fourteen views go to the binding in constructor order.
        if ((ConstraintLayout) AppGlobals.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.fl_content;
            if ((FrameLayout) AppGlobals.findChildViewById(view, R.id.fl_content) != null) {
                id = R.id.iv_back;
                ImageView ivBack = (ImageView) AppGlobals.findChildViewById(view, R.id.iv_back);
                if (ivBack != null) {
                    id = R.id.iv_copy;
                    ImageView ivCopy = (ImageView) AppGlobals.findChildViewById(view, R.id.iv_copy);
                    if (ivCopy != null) {
                        id = R.id.iv_more;
                        ImageView ivMore = (ImageView) AppGlobals.findChildViewById(view, R.id.iv_more);
                        if (ivMore != null) {
                            id = R.id.iv_play_or_pause;
                            ImageView ivPlayOrPause = (ImageView) AppGlobals.findChildViewById(view, R.id.iv_play_or_pause);
                            if (ivPlayOrPause != null) {
                                id = R.id.ll_bottom_bar;
                                if ((LinearLayout) AppGlobals.findChildViewById(view, R.id.ll_bottom_bar) != null) {
                                    id = R.id.ll_control_bar;
                                    LinearLayout llControlBar = (LinearLayout) AppGlobals.findChildViewById(view, R.id.ll_control_bar);
                                    if (llControlBar != null) {
                                        id = R.id.rv_content;
                                        RecyclerView rvContent = (RecyclerView) AppGlobals.findChildViewById(view, R.id.rv_content);
                                        if (rvContent != null) {
                                            id = R.id.sb_progress;
                                            SeekBar sbProgress = (SeekBar) AppGlobals.findChildViewById(view, R.id.sb_progress);
                                            if (sbProgress != null) {
                                                id = R.id.sv_summary;
                                                ScrollView svSummary = (ScrollView) AppGlobals.findChildViewById(view, R.id.sv_summary);
                                                if (svSummary != null) {
                                                    id = R.id.tv_duration;
                                                    TextView tvDuration = (TextView) AppGlobals.findChildViewById(view, R.id.tv_duration);
                                                    if (tvDuration != null) {
                                                        id = R.id.tv_now_duration;
                                                        TextView tvNowDuration = (TextView) AppGlobals.findChildViewById(view, R.id.tv_now_duration);
                                                        if (tvNowDuration != null) {
                                                            id = R.id.tv_summary;
                                                            TextView tvSummary = (TextView) AppGlobals.findChildViewById(view, R.id.tv_summary);
                                                            if (tvSummary != null) {
                                                                id = R.id.tv_text_origin;
                                                                TextView tvTextOrigin = (TextView) AppGlobals.findChildViewById(view,
                                                                        R.id.tv_text_origin);
                                                                if (tvTextOrigin != null) {
                                                                    id = R.id.tv_text_summary;
                                                                    TextView tvTextSummary = (TextView) AppGlobals.findChildViewById(view,
                                                                            R.id.tv_text_summary);
                                                                    if (tvTextSummary != null) {
                                                                        id = R.id.tv_title;
                                                                        TextView tvTitle = (TextView) AppGlobals.findChildViewById(view,
                                                                                R.id.tv_title);
                                                                        if (tvTitle != null) {
                                                                            return new ActivityRecordSummaryBinding((ConstraintLayout) view, ivBack,
                                                                                    ivCopy, ivMore, ivPlayOrPause, llControlBar, rvContent, sbProgress,
                                                                                    svSummary, tvDuration, tvNowDuration, tvSummary, tvTextOrigin,
                                                                                    tvTextSummary, tvTitle);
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
        // Only reached after a failed lookup; the resource name makes the message readable.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // getLongExtra returns the -1 default when no id was passed; initData then returns before
        // viewModel is assigned, so no observers are attached, nothing is loaded and the field
        // stays null.
        long id = getIntent().getLongExtra("id", -1L);
        if (id == -1L) return;

        // The provider returns the same view model after a configuration change, so each live-data
        // field is created only when null and just the observers are renewed.
        viewModel = new ViewModelProvider(this).get(RecordSummaryViewModel.class);
        if (viewModel.recordLiveData == null) {
            viewModel.recordLiveData = new AnyThreadLiveData();
        }
        viewModel.recordLiveData.observe(this, new SummaryObserver(this, DEFAULT_VALUE));
        // The status stream comes from a getter instead of a null check here, using
        // SummaryObserver selector 1.
        viewModel.getStatusLiveData().observe(this, new SummaryObserver(this, 1));
        if (viewModel.summaryLiveData == null) {
            viewModel.summaryLiveData = new AnyThreadLiveData();
        }
        viewModel.summaryLiveData.observe(this, new SummaryObserver(this, 2));
        if (viewModel.progressLiveData == null) {
            viewModel.progressLiveData = new AnyThreadLiveData();
        }
        viewModel.progressLiveData.observe(this, new SummaryObserver(this, 3));

        viewModel.recordId = id;
        Logger.info("RecordSummaryViewModel", "fetchRecordInfo id = " + viewModel.recordId);
        long recordId = viewModel.recordId;
        // The query uses the id stored on the view model, and its result is handed to a
        // RecordLoadCallback built with 6 and the view model.
        if (recordId != -1L) {
            RecordStoreHolder.INSTANCE.queryRecord(recordId, new RecordLoadCallback(6, viewModel));
        }
    }

    @Override
    public final void initListener() {
        // Back, copy and more share RecordSummaryClickListener with selectors 0, 1 and 2; the
        // summary tab and play-pause share SummaryControlListener with 0 and 1.
        binding.ivBack.setOnClickListener(new RecordSummaryClickListener(this, DEFAULT_VALUE));
        binding.ivCopy.setOnClickListener(new RecordSummaryClickListener(this, 1));
        // The original-text tab uses its own SummaryTabClickListener, built with 7 and this
        // activity.
        binding.tvTextOrigin.setOnClickListener(new listener.SummaryTabClickListener(7, this));
        binding.tvTextSummary.setOnClickListener(new SummaryControlListener(this, DEFAULT_VALUE));

        binding.ivMore.setOnClickListener(new RecordSummaryClickListener(this, 2));
        binding.ivPlayOrPause.setOnClickListener(new SummaryControlListener(this, 1));
        // Seek-bar changes go to a ProgressListener built with 1 and this activity.
        binding.sbProgress.setOnSeekBarChangeListener(new ProgressListener(1, this));
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        DensityUtils.setLightStatusBar(getWindow(), true);
        // Built with 7, the same value the recording screen uses.
        adapter = new RecordAdapter(7);

        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(adapter);
        binding.rvContent.setHasFixedSize(true);

        // Starting on tab 1 shows the transcript list and hides the summary view before any data
        // arrives.
        selectTab(1);

        // 设置音频播放回调
        PlayerListener listener = new PlayerListener(this);
        // onDestroy reads this listener back from the player to log with its activity's tag.
        audioPlayer.listener = listener;
    }

    /**
     * Static and taking the activity so callbacks holding only the activity can report a result;
     * success picks ai_ic_success, failure ai_ic_failed, and a dialog already added is left as it
     * is.
     */
    public static void showResultDialog(RecordSummaryActivity activity, boolean success, String message) {
        MessageDialogFragment dialog = activity.resultDialog;
        if (dialog.isAdded()) return;

        dialog.iconRes = success ? R.drawable.ai_ic_success : R.drawable.ai_ic_failed;
        dialog.message = message;
        dialog.show(activity.getSupportFragmentManager(), activity.tag);
    }

    // Tab 1 shows the original text, tab 2 the summary
    public final void selectTab(int index){
        // Both tabs are deselected first so that after index 1 or 2 exactly one is selected;
        // indexes other than 0, 1 and 2 leave both deselected and visibility unchanged.
        selectedTab = index;
        binding.tvTextOrigin.setSelected(false);
        binding.tvTextSummary.setSelected(false);

        if (index == 0) {
            throw null;
        }
        switch (index){
            case 1:
                binding.tvTextOrigin.setSelected(true);
                // INVISIBLE rather than GONE keeps the hidden view's layout space, so switching
                // tabs does not shift the surrounding views.
                binding.rvContent.setVisibility(View.VISIBLE);
                binding.svSummary.setVisibility(View.INVISIBLE);
                break;
            case 2:
                binding.tvTextSummary.setSelected(true);
                binding.rvContent.setVisibility(View.INVISIBLE);
                binding.svSummary.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Static entry taking the activity; it reads the view model, so it needs initData to have
     * assigned one.
     */
    public static void requestSummary(RecordSummaryActivity activity) {
        RecordSummaryViewModel viewModel = activity.viewModel;
        // The callback is built before the empty check; when AppUtils.isEmpty reports sourceText
        // empty the method returns with no dialog shown and nothing sent.
        SummaryCallback callback = new SummaryCallback(activity, DEFAULT_VALUE);
        if (AppUtils.isEmpty(viewModel.sourceText)) return;

        boolean useChatGpt = AppConfig.INSTANCE.useChatGpt;
        BaseDialogFragment dialog = activity.loadingDialog;
        if (useChatGpt){
            // A non-cancelable dialog cannot be dismissed with back or an outside tap, so it stays
            // until code dismisses it.
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), activity.tag);
            // This branch reports state 0 through the callback before sending; the other branch
            // instead resets viewModel.summaryState to 0.
            callback.onStateChanged(DEFAULT_VALUE);

            // The request holds a system message followed by a user message that is a fixed prefix
            // joined to the whole source text, with no length limit applied.
            ArrayList<ChatGptMessages> messages = new ArrayList<>();
            ChatGptMessages systemMessage = new ChatGptMessages("system", "You are a master of summarization");
            ChatGptMessages userMessage = new ChatGptMessages("user", "To summarize the following:" + viewModel.sourceText);
            messages.add(systemMessage);
            messages.add(userMessage);
            // The body carries only the messages list; the version string below is passed
            // separately as the first argument of chatCompletions.
            ChatCompletionsAzureRequestBody requestBody = new ChatCompletionsAzureRequestBody();
            requestBody.setMessages(messages);

            String apiVersion = "2024-02-15-preview";
            // The result arrives later through ChatGptSummaryCallback, which holds both the view model and
            // the activity's callback.
            ChatGptApi.instance().chatCompletions(apiVersion, requestBody).enqueue(new ChatGptSummaryCallback(viewModel, callback));
        } else {
            viewModel.summaryState = 0;
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), activity.tag);
            // enqueue returns at once; the result arrives through IflySummaryCallback, built with
            // the view model, the activity's callback and selector 0, and the request carries
            // sourceText and the app id from IflyApi.getAppId.
            IflyTextSummaryRequest request = new IflyTextSummaryRequest(viewModel.sourceText);
            IflyApi.instance().summarize(IflyApi.getAppId(), request).enqueue(new IflySummaryCallback(viewModel, callback, DEFAULT_VALUE));
        }
    }

    @Override
    public final void onDestroy() {
        // super runs first; the player is stopped only when it holds a MediaPlayer, while release
        // runs either way.
        super.onDestroy();
        MediaPlayer mediaPlayer = audioPlayer.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Removing progressTask from the handler stops scheduled progress updates from running
            // after the activity is destroyed.
            audioPlayer.handler.removeCallbacks(audioPlayer.progressTask);
            PlayerListener listener = audioPlayer.listener;
            if (listener != null) {
                // The log uses the tag of the activity stored in the listener and only happens
                // when a listener was set.
                Logger.info(listener.activity.tag, "onStop");
            }
        }
        audioPlayer.release();
    }
}
