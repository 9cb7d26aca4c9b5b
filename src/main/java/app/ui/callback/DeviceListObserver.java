/*
 * Pushes each LiveData value into the device list activity: the value, cast to a List, goes to the
 * activity's adapter and sets whether the empty view shows.
 */
package app.ui.callback;

import android.view.View;

import androidx.lifecycle.Observer;

import app.databinding.AuthDeviceListBinding;

import com.selviro.ai.ui.AuthDeviceListActivity;

import java.util.List;

public final class DeviceListObserver implements Observer<Object> {
    public final AuthDeviceListActivity activity;

    public DeviceListObserver(AuthDeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object list) {
        // The value must be a List; anything else throws ClassCastException here.
        List devices = (List) list;
        activity.adapter.submitList(devices);
        AuthDeviceListBinding binding = activity.binding;
        // The empty view shows only for an empty list.
        binding.emptyView.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
