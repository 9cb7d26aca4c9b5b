/*
 * Feeds a RecyclerView from one list that may hold RecordInfo rows or any other objects. setList
 * replaces the whole list and redraws it. onBindViewHolder picks the row shape by each item's
 * runtime type rather than by kind. A RecordInfo gets its name, a date-time and length line, and
 * tap and long-press handlers that call itemClickListener; anything else shows only its
 * String.valueOf text. The listener is read at tap time, so it can be set after rows are bound.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import databinding.AiItemRecordBinding;
import listener.ItemClickListener;
import record.RecordInfo;

/**
 * Rows of the record screens: kind 1 the saved recordings (RecordInfo: name, date and length; a tap
 * opens it, a long press offers to delete it), kind 7 transcript lines (String).
 */
public final class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {
    public final int kind;
    public final ArrayList<Object> items = new ArrayList<>();
    public ItemClickListener itemClickListener;

    public RecordAdapter(int kind) {
        this.kind = kind;
    }

    @SuppressWarnings("NotifyDataSetChanged")
    public void setList(List<?> list) {
        items.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(AiItemRecordBinding.inflate(LayoutInflater.from(parent.getContext()), parent));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Object item = items.get(position);
        AiItemRecordBinding b = holder.binding;
        // Both handlers are cleared here because a recycled holder may still carry those of a
        // RecordInfo row bound earlier.
        if (!(item instanceof RecordInfo)) {
            b.tvName.setText(String.valueOf(item));
            b.tvInfo.setVisibility(View.GONE);
            b.rootView.setOnClickListener(null);
            b.rootView.setOnLongClickListener(null);
            return;
        }
        RecordInfo info = (RecordInfo) item;
        b.tvName.setText(info.name);
        b.tvInfo.setVisibility(View.VISIBLE);
        // A new formatter is made on each bind, using the default locale and time zone; the date
        // and the AppUtils.formatTime length are joined by two spaces.
        b.tvInfo.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(info.createTime))
                + "  " + AppUtils.formatTime(info.durationMs));
        b.rootView.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClick(info);
        });
        b.rootView.setOnLongClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemLongClick(info);
            // Returning false when no listener is set leaves the long press unhandled, so the
            // view's normal long-click handling still applies.
            return itemClickListener != null;
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final AiItemRecordBinding binding;

        public Holder(AiItemRecordBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
