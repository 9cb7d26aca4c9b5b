package app.ui.adapter;

import android.widget.LinearLayout;

import databinding.ItemRowBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the authorised device list (ai_item_device_auth_info).
 */
public final class DeviceAuthInfoViewHolder extends RecyclerView.ViewHolder {
    public final ItemRowBinding binding;

    /**
     * Creates a new DeviceAuthInfoViewHolder.
     *
     * @param binding the view binding for the item
     */
    public DeviceAuthInfoViewHolder(ItemRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
