package app.ui.adapter;

import android.widget.LinearLayout;

import androidx.appcompat.widget.q3_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the authorised device list (ai_item_device_auth_info).
 */
public final class DeviceAuthInfoViewHolder extends RecyclerView.ViewHolder {
    public final q3_2 binding;

    /**
     * Creates a new DeviceAuthInfoViewHolder.
     *
     * @param binding the view binding for the item
     */
    public DeviceAuthInfoViewHolder(q3_2 binding) {
        super(binding.b());
        this.binding = binding;
    }
}
