/*
 * Shows a list of authorized devices. initData takes a SimpleViewModel and observes its liveState,
 * initView sets up the RecyclerView with a ChatListAdapter, and each onResume requests the device
 * list through OriginalSoundApiProvider with an ApiCallback that carries the view model. Both the
 * list observer and the adapter's item listener are DeviceListObserver instances on this activity.
 * initListener needs the adapter from initView, and onResume needs the view model from initData.
 */
package com.selviro.ai.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import listener.CloseClickListener;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import app.ui.adapter.ChatListAdapter;
import app.databinding.AuthDeviceListBinding;
import app.ui.callback.ApiCallback;
import app.ui.callback.DeviceListObserver;
import util.Logger;
import net.api.OriginalSoundApiProvider;
import app.input.DensityUtils;
import app.user.SimpleViewModel;

public class AuthDeviceListActivity extends BaseActivity<AuthDeviceListBinding> {

    public ChatListAdapter adapter;
    public SimpleViewModel viewModel;

    @Override
    public final void onResume() {
        super.onResume();
        // Fetches the list on every resume. Results go to the view model assigned in initData.
        OriginalSoundApiProvider.getInstance().getApi().requestAuthDevices(new ApiCallback(3, viewModel));
    }

    @Override
    public final void initData() {
        // ViewModelProvider returns the same instance across configuration changes, so the null
        // check creates liveState once and a rotation keeps it.
        viewModel = new ViewModelProvider(this).get(SimpleViewModel.class);
        if (viewModel.liveState == null) {
            viewModel.liveState = new MutableLiveData<>();
        }
        // Observing with this activity as owner delivers updates only while it is active and
        // removes the observer when it is destroyed.
        viewModel.liveState.observe(this, new DeviceListObserver(this));
    }

    @Override
    public final void initListener() {
        binding.ivBack.setOnClickListener(new CloseClickListener(6, this));
        // adapter is created in initView and stays null until then.
        adapter.itemListener = new DeviceListObserver(this);
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        DensityUtils.setLightStatusBar(getWindow(), true);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        // The adapter field is assigned inline, so initListener finds it once initView has run.
        binding.rvContent.setAdapter(adapter = new ChatListAdapter(2));
        binding.rvContent.setHasFixedSize(true);
        // A null item animator turns off change animations when the list is refreshed on each
        // resume.
        binding.rvContent.setItemAnimator(null);

    }

    @Override
    public final ViewBinding createBinding() {
        // The same check chain as in the home screen: id names the view being checked, so a
        // missing view is reported by name.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_auth_device_list, null, false);
        int id = R.id.cl_title_bar;
        if (Logger.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) Logger.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.rv_content;
                RecyclerView rvContent = (RecyclerView) Logger.findChildViewById(view, R.id.rv_content);
                if (rvContent != null) {
                    id = R.id.tv_no_record;
                    TextView tvNoRecord = (TextView) Logger.findChildViewById(view, R.id.tv_no_record);
                    if (tvNoRecord != null) {
                        id = R.id.tv_title;
                        if (Logger.findChildViewById(view, R.id.tv_title) != null) {
                            // cl_title_bar and tv_title are only checked for presence, and the
                            // root has to be a ConstraintLayout for the cast to succeed.
                            return new AuthDeviceListBinding((ConstraintLayout) view, ivBack, rvContent, tvNoRecord);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
