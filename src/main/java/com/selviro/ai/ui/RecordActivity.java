/*
 * Runs the recording screen: it inflates and checks its layout, then hooks up a RecordViewModel
 * whose repository reports recording state, elapsed time and voice level. Four RecordObserver
 * instances, told apart by selectors 0 to 3, watch those three streams and the transcript lines.
 * Each repository callback is registered once per view model, guarded by a null check on the
 * matching live-data field, while a fresh observer is added every time initData runs.
 * showRecordTip and the static showPaused are public entry points for code holding this activity.
 */
package com.selviro.ai.ui;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.input.DensityUtils;
import app.ui.callback.SpeechBackCallback;
import app.util.AnyThreadLiveData;
import app.util.AppGlobals;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.ActivityRecordBinding;

import record.RecordExitConfirmListener;
import record.RecordRepository;

import listener.RecordClickListener;
import listener.RecordObserver;

import adapter.RecordAdapter;

import app.dialog2.LoadingDialogFragment;
import app.dialog2.MessageDialogFragment;

import util.Logger;

import viewmodel.RecordCallback;
import viewmodel.RecordViewModel;
import viewmodel.LiveDataSetter;

public class RecordActivity extends BaseActivity<ActivityRecordBinding>{

    public static final int DEFAULT_VALUE = 0;
    /**
     * One dialog instance for the activity's lifetime, so showRecordTip can ask isAdded and avoid
     * showing it twice.
     */
    public final MessageDialogFragment tipDialog = new MessageDialogFragment();
    public final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
    public final SpeechBackCallback backCallback = new SpeechBackCallback(this, 4, true);

    public RecordViewModel viewModel;
    public RecordAdapter adapter;
    /**
     * Copied from the "lang" intent extra in initData; getStringExtra yields null when the extra
     * is missing, so this can be null.
     */
    public String language;
    public long recordId;

    // Binds the layout's views and fails on the first missing one
    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent and attachToRoot false, so the returned view is the layout's own
        // root, later cast to ConstraintLayout for the binding.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_record, null, false);
        // id always holds the view being looked up, so when a lookup fails and the nested checks
        // fall through, the error names that view; for example a missing iv_save leaves id at
        // R.id.iv_save.
        int id = R.id.cl_title_bar;
        // cl_title_bar, iv_save, ll_bottom_bar, ll_record_msg, tv_save and tv_title are only
        // checked for presence; none of them is handed to the binding.
        if ((ConstraintLayout) AppGlobals.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) AppGlobals.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.iv_control;
                ImageView ivControl = (ImageView) AppGlobals.findChildViewById(view, R.id.iv_control);
                if (ivControl != null) {
                    id = R.id.iv_save;
                    if ((ImageView) AppGlobals.findChildViewById(view, R.id.iv_save) != null) {
                        id = R.id.iv_voice_level;
                        ImageView ivVoiceLevel = (ImageView) AppGlobals.findChildViewById(view, R.id.iv_voice_level);
                        if (ivVoiceLevel != null) {
                            id = R.id.ll_bottom_bar;
                            if ((LinearLayout) AppGlobals.findChildViewById(view, R.id.ll_bottom_bar) != null) {
                                id = R.id.ll_control;
                                LinearLayout llControl = (LinearLayout) AppGlobals.findChildViewById(view, R.id.ll_control);
                                if (llControl != null) {
                                    id = R.id.ll_no_record;
                                    LinearLayout llNoRecord = (LinearLayout) AppGlobals.findChildViewById(view, R.id.ll_no_record);
                                    if (llNoRecord != null) {
                                        id = R.id.ll_record_msg;
                                        if ((LinearLayout) AppGlobals.findChildViewById(view, R.id.ll_record_msg) != null) {
                                            id = R.id.ll_save;
                                            LinearLayout llSave = (LinearLayout) AppGlobals.findChildViewById(view, R.id.ll_save);
                                            if (llSave != null) {
                                                id = R.id.rv_content;
                                                RecyclerView rvContent = (RecyclerView) AppGlobals.findChildViewById(view, R.id.rv_content);
                                                if (rvContent != null) {
                                                    id = R.id.tv_control;
                                                    TextView tvControl = (TextView) AppGlobals.findChildViewById(view, R.id.tv_control);
                                                    if (tvControl != null) {
                                                        id = R.id.tv_record_msg;
                                                        TextView tvRecordMsg = (TextView) AppGlobals.findChildViewById(view, R.id.tv_record_msg);
                                                        if (tvRecordMsg != null) {
                                                            id = R.id.tv_record_time;
                                                            TextView tvRecordTime = (TextView) AppGlobals.findChildViewById(view, R.id.tv_record_time);
                                                            if (tvRecordTime != null) {
                                                                id = R.id.tv_save;
                                                                if ((TextView) AppGlobals.findChildViewById(view, R.id.tv_save) != null) {
                                                                    id = R.id.tv_title;
                                                                    if ((TextView) AppGlobals.findChildViewById(view, R.id.tv_title) != null) {
                                                                        // The binding takes the root plus ten views in this
                                                                        // exact order; swapping two of the same type would
                                                                        // still compile but bind the wrong views.
                                                                        return new ActivityRecordBinding((ConstraintLayout) view, ivBack,
                                                                                ivControl, ivVoiceLevel, llControl, llNoRecord, llSave,
                                                                                rvContent, tvControl, tvRecordMsg, tvRecordTime);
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
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        String lang = getIntent().getStringExtra("lang");
        Logger.debug(tag, "lang:" + lang);
        this.language = lang;

        // ViewModelProvider scoped to this activity returns the same RecordViewModel after a
        // configuration change, which is why each live-data field below is created only when still
        // null.
        viewModel = new ViewModelProvider(this).get(RecordViewModel.class);
        viewModel.getTranscriptLines().observe(this, new RecordObserver(this, DEFAULT_VALUE));

        // On a recreated activity recordState already exists, so no second state callback is
        // handed to the repository; only a new lifecycle-bound observer is added, and LiveData
        // drops the old one when the previous activity is destroyed.
        if (viewModel.recordState == null) {
            viewModel.recordState = new AnyThreadLiveData();
            RecordCallback stateCallback = new RecordCallback(viewModel, 0);
            RecordRepository repository = viewModel.repository;
            // Whatever the repository's type, the same RecordCallback with selector 0 ends up as
            // its stateCallback.
            switch (repository.type) {
                case 0:
                    repository.stateCallback = stateCallback;
                    break;
                default:
                    repository.stateCallback = stateCallback;
                    break;
            }
        }
        viewModel.recordState.observe(this, new RecordObserver(this, 1));

        // The time callback is registered only in this branch, so if elapsedTime were assigned
        // anywhere else first, the repository would never receive one.
        if (viewModel.elapsedTime == null) {
            viewModel.elapsedTime = new AnyThreadLiveData();
            RecordCallback timeCallback = new RecordCallback(viewModel, 1);
            viewModel.repository.setElapsedTimeCallback(timeCallback);
        }
        viewModel.elapsedTime.observe(this, new RecordObserver(this, 2));

        if (viewModel.voiceLevel == null) {
            // Unlike the two streams above, the voice-level callback is a LiveDataSetter that
            // holds the new live data itself, built with selector 3.
            AnyThreadLiveData voiceLevel = viewModel.voiceLevel = new AnyThreadLiveData();
            LiveDataSetter levelCallback = new LiveDataSetter(voiceLevel, 3);
            viewModel.repository.setVoiceLevelCallback(levelCallback);
        }
        viewModel.voiceLevel.observe(this, new RecordObserver(this, 3));
    }

    @Override
    public final void initListener() {
        // Passing this as LifecycleOwner makes the dispatcher enable the callback only while the
        // activity is started and remove it on destroy.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        binding.ivBack.setOnClickListener(new listener.CloseClickListener(7, this));
        // The control button and the save row share RecordClickListener and are told apart by
        // selectors 0 and 1.
        binding.ivControl.setOnClickListener(new RecordClickListener(this, DEFAULT_VALUE));
        binding.llSave.setOnClickListener(new RecordClickListener(this, 1));
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        DensityUtils.setLightStatusBar(getWindow(), true);
        // FLAG_KEEP_SCREEN_ON keeps the display from timing out while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The adapter is built here with 7, the same value the summary screen passes; the list
        // screen uses 1.
        adapter = new RecordAdapter(7);

        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(adapter);
        binding.rvContent.setHasFixedSize(true);
    }

    public final void showRecordTip(){
        MessageDialogFragment dialog = tipDialog;
        // Returning while the fragment is already added keeps a second tap from showing the same
        // dialog instance again, which the fragment manager would reject.
        if (dialog.isAdded()) {
            return;
        }
        dialog.title = getString(R.string.tip);
        dialog.message = getString(R.string.record_tip);
        dialog.listener = new RecordExitConfirmListener(13, this);
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Static and taking the activity so code holding only an activity reference can switch the
     * message, icon and button label to the paused state together.
     */
    public static void showPaused(RecordActivity activity) {
        activity.binding.tvRecordMsg.setText(R.string.pause);
        activity.binding.ivControl.setImageResource(R.drawable.ai_ic_resume);
        activity.binding.tvControl.setText(R.string.ai_continue);
    }

}
