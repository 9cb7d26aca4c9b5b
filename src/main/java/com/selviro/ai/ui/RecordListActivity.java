/*
 * Lists saved recordings: the screen observes the RecordListViewModel's records live data and
 * reloads it on every resume by running a RecordTask on RecordStore's executor with a LoadCallback
 * into the view model. Back, import-audio and start-record taps share RecordListClickListener with
 * selectors 0 to 2, and list item taps go through an ItemClickListener set on the adapter. A
 * content-picking launcher is registered in the constructor with a RecordListCallback, and
 * showLanguageDialog presents a language list with its first entry preselected.
 */
package com.selviro.ai.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.input.DensityUtils;
import app.util.AppHolders;
import app.speech.LoginState;
import app.util.AnyThreadLiveData;
import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.ActivityRecordListBinding;

import core.AppConfig;
import core.RecordTask;
import core.RecordStore;
import core.RecordStoreHolder;

import listener.ItemClickListener;
import listener.RecordListCallback;
import listener.RecordListClickListener;

import adapter.RecordAdapter;

import dialog.DeleteDialog;
import dialog.LanguageDialog;
import app.dialog2.LoadingDialogFragment;
import app.dialog2.MessageDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import viewmodel.LoadCallback;
import viewmodel.RecordListViewModel;

public class RecordListActivity extends BaseActivity<ActivityRecordListBinding>{

    public static final int DEFAULT_VALUE = 0;
    public final MessageDialogFragment confirmDialog = new MessageDialogFragment();
    public final DeleteDialog deleteDialog = new DeleteDialog();
    public final LoadingDialogFragment importDialog = new LoadingDialogFragment();
    public final LanguageDialog languageDialog = new LanguageDialog();
    /**
     * Registered in the constructor because the Activity Result API requires registration before
     * the activity reaches STARTED; a picked result goes to the RecordListCallback built with
     * selector 0.
     */
    public final ActivityResultLauncher resultLauncher;

    public RecordListViewModel viewModel;
    public RecordAdapter adapter;
    public String selectedLanguage;

    public RecordListActivity() {
        // GetContent takes a MIME type when launched and hands the callback the picked content's
        // Uri, or null if the user backs out.
        ActivityResultContracts.GetContent contract = new ActivityResultContracts.GetContent();
        RecordListCallback callback = new RecordListCallback(this, 0);
        // A fixed prefix plus the inherited nextLocalRequestCode counter gives this registration
        // its own key in the registry; passing this as LifecycleOwner lets the registry unregister
        // it on destroy.
        String key = "activity_rq#" + nextLocalRequestCode.getAndIncrement();
        resultLauncher = getActivityResultRegistry().register(key, this, contract, callback);
    }

    // Binds the layout's views and fails on the first missing one
    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.ai_activity_record_list, null, false);
        // As in the recording screen, id names the view under test so the exception identifies the
        // first missing one.
        int id = R.id.cl_title_bar;
        // cl_title_bar, ll_bottom_bar and tv_title are only checked; the binding receives the root
        // and five views.
        if ((ConstraintLayout) app.util.AppGlobals.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) app.util.AppGlobals.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.ll_bottom_bar;
                if ((LinearLayout) app.util.AppGlobals.findChildViewById(view, R.id.ll_bottom_bar) != null) {
                    id = R.id.ll_no_record;
                    LinearLayout llNoRecord = (LinearLayout) app.util.AppGlobals.findChildViewById(view, R.id.ll_no_record);
                    if (llNoRecord != null) {
                        id = R.id.rv_content;
                        RecyclerView rvContent = (RecyclerView) app.util.AppGlobals.findChildViewById(view, R.id.rv_content);
                        if (rvContent != null) {
                            id = R.id.tv_import_audio;
                            TextView tvImportAudio = (TextView) app.util.AppGlobals.findChildViewById(view, R.id.tv_import_audio);
                            if (tvImportAudio != null) {
                                id = R.id.tv_start_record;
                                TextView tvStartRecord = (TextView) app.util.AppGlobals.findChildViewById(view, R.id.tv_start_record);
                                if (tvStartRecord != null) {
                                    id = R.id.tv_title;
                                    if ((TextView) app.util.AppGlobals.findChildViewById(view, R.id.tv_title) != null) {
                                        return new ActivityRecordListBinding((ConstraintLayout) view, ivBack, llNoRecord,
                                                rvContent, tvImportAudio, tvStartRecord);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // The analytics event fires only when umengConfig is active, and its data field must hold
        // a Context for the cast below.
        LoginState analytics = AppHolders.umengConfig;
        if (analytics.active) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("count", 1);
            MobclickAgent.onEventObject((Context) analytics.data, "recording_summary_enter", map);
        }
        viewModel = new ViewModelProvider(this).get(RecordListViewModel.class);
        // Created only when null because the provider returns the same view model after a
        // configuration change.
        if (viewModel.records == null) {
            viewModel.records = new AnyThreadLiveData();
        }
        // Selector 1 of RecordListCallback observes records; selector 0 is the one registered with
        // the result launcher.
        viewModel.records.observe(this, new RecordListCallback(this, 1));
    }

    @Override
    public final void initListener() {
        binding.ivBack.setOnClickListener(new RecordListClickListener(this, DEFAULT_VALUE));
        binding.tvImportAudio.setOnClickListener(new RecordListClickListener(this, 1));

        // adapter is only assigned in initView, so this line needs initView to have run first or
        // it dereferences null.
        adapter.itemClickListener = new ItemClickListener(this);

        binding.tvStartRecord.setOnClickListener(new RecordListClickListener(this, 2));
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        DensityUtils.setLightStatusBar(getWindow(), true);
        adapter = new RecordAdapter(1);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setHasFixedSize(true);
        binding.rvContent.setAdapter(adapter);

        final AppConfig config = AppConfig.INSTANCE;
        final boolean useChatGpt = config.useChatGpt;
        // With useChatGpt set, the import button is GONE and takes no space in the layout;
        // otherwise it is visible.
        binding.tvImportAudio.setVisibility(useChatGpt ? View.GONE : View.VISIBLE);
    }

    public final void showLanguageDialog(ArrayList<LanguageListItem> items, RecordListCallback callback) {
        LanguageDialog dialog = languageDialog;
        if (dialog.isAdded()) {
            return;
        }
        // A null or empty list leaves dialog.items as it was; otherwise every item is cleared and
        // the first selected, so [A selected, B, C selected] becomes [A selected, B, C].
        if (items != null && !items.isEmpty()){
            for (LanguageListItem item : items) {
                item.setIsSelect(false);
            }
            items.get(0).setIsSelect(true);
            dialog.items = items;
        }
        // The callback is replaced on every call, even when the items were not.
        dialog.callback = callback;
        dialog.show(getSupportFragmentManager(), tag);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading in onResume rather than once in initData refreshes the list each time the
        // screen returns to the foreground.
        RecordStore store = RecordStoreHolder.INSTANCE;
        LoadCallback callback = new LoadCallback(viewModel, 0);
        RecordTask task = new RecordTask(store, callback, 1);
        RecordStore.EXECUTOR.execute(task);
    }
}
