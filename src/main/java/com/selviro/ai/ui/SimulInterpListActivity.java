/*
 * A list screen backed by a SimpleConvViewModel. initData creates or reuses the model's listState
 * LiveData and observes it, and initView builds the RecyclerView and its adapter, which
 * initListener then needs. Each onResume posts a load task to the database dispatcher's secondary
 * handler, so the list is requested again on every return.
 */
package com.selviro.ai.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import listener.CloseClickListener;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.SimulInterpListBinding;

import app.input.DensityUtils;

import app.ui.callback.SimulInterpListObserver;
import app.task.TaskRunnable;

import app.ui.adapter.ChatListAdapter;

import app.user.SimpleConvViewModel;

import util.Logger;

import app.ui.callback.DispatchingObserver;

import app.util.AnyThreadLiveData;
import app.util.AppHolders;
import app.widget.support.Dispatcher;

public class SimulInterpListActivity extends BaseActivity<SimulInterpListBinding> {

    public SimpleConvViewModel listViewModel;
    public ChatListAdapter listAdapter;

    /**
     * Runs on every resume, so the list is requested again after returning from another screen.
     * The work is posted to the dispatcher's secondary object, cast to Handler, instead of running
     * on this thread.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Dispatcher dispatcher = AppHolders.databaseDispatcher;
        DispatchingObserver task = new DispatchingObserver(4, listViewModel);
        ((Handler) dispatcher.secondary).post(new TaskRunnable(dispatcher, 6, task));
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_simul_interp_list, null, false);
        int missingId = R.id.cl_title_bar;
        if (Logger.findChildViewById(view, R.id.cl_title_bar) != null) {
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) Logger.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                missingId = R.id.rv_content;
                RecyclerView rvContent = (RecyclerView) Logger.findChildViewById(view, R.id.rv_content);
                if (rvContent != null) {
                    missingId = R.id.tv_title;
                    if (Logger.findChildViewById(view, R.id.tv_title) != null) {
                        return new SimulInterpListBinding((ConstraintLayout) view, ivBack, rvContent);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        com.selviro.ai.database.FeatureAiDatabase.init(this);
        listViewModel = new ViewModelProvider(this).get(SimpleConvViewModel.class);
        // The list state is created lazily on first observation
        if (listViewModel.listState == null) {
            // The ViewModel outlives configuration changes, so the null check keeps an existing
            // LiveData and its last value instead of replacing it after rotation.
            listViewModel.listState = new AnyThreadLiveData();
        }
        // Observing with this as owner delivers updates only while the activity is started. A
        // separate instance of the same observer class also becomes the adapter's item listener.
        listViewModel.listState.observe(this, new SimulInterpListObserver(this));
    }

    @Override
    public final void initListener() {
        binding.ivBack.setOnClickListener(new CloseClickListener(7, this));
        // listAdapter is created in initView, so that must run before this or the assignment
        // throws NullPointerException.
        listAdapter.itemListener = new SimulInterpListObserver(this);
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        DensityUtils.setLightStatusBar(getWindow(), true);

        listAdapter = new ChatListAdapter(6);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(listAdapter);
        // setHasFixedSize(true) lets adapter changes skip measuring the RecyclerView itself again.
        // This holds only while the view's own size does not depend on its contents.
        binding.rvContent.setHasFixedSize(true);
    }
}
