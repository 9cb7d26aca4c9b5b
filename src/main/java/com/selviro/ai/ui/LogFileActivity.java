/*
 * Log viewer screen: initView creates the list adapter with a share listener, initData scans the
 * logger's directory, drops files whose name contains "remote", sorts the rest and hands them to
 * the adapter, and the clear icon gets a click handler.
 */
package com.selviro.ai.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.input.DensityUtils;
import app.util.AppGlobals;
import app.util.AppUtils;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import adapter.TypedAdapter;

import asr.LogFileShareListener;

import databinding.ActivityLogFileBinding;

import listener.ViewClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sort.NewestFirstComparator;

import util.LogFileFilter;
import util.Logger;

/**
 * Lists the files in Logger's log directory, filtered by LogFileFilter and sorted with
 * NewestFirstComparator(5).
 */
public final class LogFileActivity extends BaseActivity<ActivityLogFileBinding> {

    public TypedAdapter logAdapter;

    @Override
    public ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_log_file, null, false);
        int id = R.id.cl_title_bar;
        if ((ConstraintLayout) AppGlobals.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.iv_back;
            if ((ImageView) AppGlobals.findChildViewById(view, R.id.iv_back) != null) {
                id = R.id.iv_clear;
                ImageView ivClear = (ImageView) AppGlobals.findChildViewById(view, R.id.iv_clear);
                if (ivClear != null) {
                    id = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) AppGlobals.findChildViewById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                        id = R.id.tv_path;
                        TextView tvPath = (TextView) AppGlobals.findChildViewById(view, R.id.tv_path);
                        if (tvPath != null) {
                            id = R.id.tv_title;
                            if ((TextView) AppGlobals.findChildViewById(view, R.id.tv_title) != null) {
                                return new ActivityLogFileBinding((LinearLayout) view, ivClear, recyclerView, tvPath);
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
    public void initData() {
        String logDir = Logger.getLogDir();
        List<File> data;
        // If the path is empty, or the directory does not exist, the list stays empty and no
        // files are read.
        if (AppUtils.isEmpty(logDir)) {
            data = new ArrayList<>();
        } else {
            File dir = new File(logDir);
            if (!dir.exists()) {
                data = new ArrayList<>();
            } else {
                // Only entries accepted by LogFileFilter are copied into data.
                File[] logFiles = dir.listFiles(new LogFileFilter());
                data = new ArrayList<>();
                Collections.addAll(data, logFiles);
            }
        }
        // Reads getLogDir again, so the shown path matches the directory that was scanned only
        // while Logger returns the same value.
        binding.tvPath.setText("Dir：" + Logger.getLogDir());
        // skip files whose name contains "remote"
        List<File> files = new ArrayList<>();
        for (File file : data) {
            // The match is case-sensitive and may be anywhere in the name, so "app_remote.log" is
            // skipped but "Remote.log" is kept.
            if (file.getName().contains("remote")) continue;
            files.add(file);
        }

        // Sorts in place before setList, so the adapter receives the final order.
        files.sort(new NewestFirstComparator(5));

        // logAdapter comes from initView, so this must run after it.
        logAdapter.setList(files);

    }

    @Override
    public void initListener() {
        binding.ivClear.setOnClickListener(new ViewClickListener(this, 2));
    }

    @Override
    public void initView() {
        DensityUtils.transparentStatusBar(this.getWindow());
        logAdapter = new TypedAdapter(6);
        // The listener is attached once here and kept for every later setList.
        logAdapter.listener = new LogFileShareListener(12, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(logAdapter);
    }

}
