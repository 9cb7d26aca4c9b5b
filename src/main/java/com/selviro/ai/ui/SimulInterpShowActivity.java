/*
 * Opens one stored interpretation record, selected by the long "id" intent extra, and shows its
 * items in a vertical list. createBinding inflates the layout and checks that every required view
 * exists. initView sets up the status bar and attaches a ChatListAdapter to the RecyclerView.
 * initData observes the view model's liveItems and posts a DatabaseTask carrying the id to the
 * database dispatcher's handler. initListener gives the back and clear buttons one shared listener
 * class, told apart by an index.
 */
package com.selviro.ai.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.ActivitySimulInterpShowBinding;

import app.speech.DatabaseTask;
import app.ui.callback.DispatchingObserver;
import app.ui.callback.SimulInterpShowClickListener;
import app.ui.adapter.ChatListAdapter;
import app.dialog2.MessageDialogFragment;
import app.user.SimulInterpViewModel;
import app.dispatch.EventDispatcher;
import app.input.DensityUtils;
import app.util.AnyThreadLiveData;
import app.widget.support.Dispatcher;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import util.Logger;

public class SimulInterpShowActivity extends BaseActivity<ActivitySimulInterpShowBinding> {

    /**
     * Index 0 is passed to SimulInterpShowClickListener for the back button, and the clear button
     * uses 1, so these numbers must match what that listener handles.
     */
    public static final int DEFAULT_INDEX;

    public final MessageDialogFragment dialog = new MessageDialogFragment();
    public SimulInterpViewModel viewModel;
    public long interpId;
    public ChatListAdapter adapter;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final ViewBinding createBinding() {
        // The layout is inflated with no parent and without attaching, and its root is later cast
        // to ConstraintLayout for the binding.
        View view = getLayoutInflater().inflate(R.layout.activity_simul_interp_show, null, false);
        // id always holds the view being checked, so the exception names the first missing one;
        // for example, if iv_clear is absent, id is R.id.iv_clear when the checks fall through.
        int id = R.id.cl_title_bar;
        if (Logger.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) Logger.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.iv_clear;
                ImageView ivClear = (ImageView) Logger.findChildViewById(view, R.id.iv_clear);
                if (ivClear != null) {
                    id = R.id.rv_content;
                    RecyclerView rvContent = (RecyclerView) Logger.findChildViewById(view, R.id.rv_content);
                    if (rvContent != null) {
                        id = R.id.tv_title;
                        if (Logger.findChildViewById(view, R.id.tv_title) != null) {
                            // cl_title_bar and tv_title must exist, but the binding does not keep
                            // them.
                            return new ActivitySimulInterpShowBinding((ConstraintLayout) view, ivBack, ivClear, rvContent);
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
        com.selviro.ai.database.FeatureAiDatabase.init(this);
        // -1 marks a missing extra; in that case initData returns before the view model, the
        // observer and the load are set up, so viewModel stays null.
        final long id = getIntent().getLongExtra("id", -1L);
        if (id == -1L) {
            return;
        }
        interpId = id;
        viewModel = new ViewModelProvider(this).get(SimulInterpViewModel.class);
        // liveItems is created only when absent, so a view model kept by ViewModelProvider across
        // recreation keeps its existing data and this observer attaches to it.
        if (viewModel.liveItems == null) {
            viewModel.liveItems = new AnyThreadLiveData();
        }
        viewModel.liveItems.observe(this, new EventDispatcher(27, this));
        long loadId = interpId;
        Dispatcher dispatcher = app.util.AppHolders.databaseDispatcher;
        DispatchingObserver callback = new DispatchingObserver(5, viewModel);
        // Loads the stored interpretation on the dispatcher's handler
        ((Handler) dispatcher.secondary).post(new DatabaseTask(dispatcher, callback, loadId, 0));
    }

    @Override
    public final void initListener() {
        binding.ivBack.setOnClickListener(new SimulInterpShowClickListener(this, DEFAULT_INDEX));
        binding.ivClear.setOnClickListener(new SimulInterpShowClickListener(this, 1));
    }

    @Override
    public final void initView() {
        DensityUtils.setLightStatusBar(getWindow());
        DensityUtils.setStatusBarTransparent(getWindow(), true);
        adapter = new ChatListAdapter(7);
        // LinearLayoutManager lays the adapter's items out as a vertical list.
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(adapter);
    }
}
