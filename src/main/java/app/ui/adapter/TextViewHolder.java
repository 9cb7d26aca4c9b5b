package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import views.ChatRowBinding;

/**
 * Holds the binding for mode 1 rows whose role is not 1.
 */
public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final ChatRowBinding binding;

    public TextViewHolder(ChatRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
