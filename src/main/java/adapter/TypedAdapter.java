/*
 * Shows one of three row sets, chosen by kind at construction: log files (6), language choices
 * (5), and otherwise two-sided chat lines. getItemViewType splits chat rows into type 2 for role B
 * and 1 for the rest, and onCreateViewHolder maps kind and view type to a layout. Kind must match
 * the item class given to setList, or the casts throw ClassCastException. The untyped listener is
 * cast at tap time to the type its kind expects, and a null listener makes row and play taps do
 * nothing.
 */
package adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selviro.ai.constant.Role;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.FreeTalkActivity;
import com.selviro.aitrans.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.callback.ItemCallback;
import app.speech.TtsManagerHolder;
import listener.FreeTalkListener;
import popup.LanguageSelectListener;

/**
 * A plain list adapter; kind picks the rows: 3 the free-talk conversation (ChatListItem, role A/B
 * rows; listener an FreeTalkListener), 5 the language popup (LanguageListItem; listener a
 * LanguageSelectListener), 6 the log files (File; listener an ItemCallback told of the tapped file).
 */
public final class TypedAdapter extends RecyclerView.Adapter<TypedAdapter.Holder> {
    public final int kind;
    /**
     * Its class must match kind: ItemCallback for 6, LanguageSelectListener for 5,
     * FreeTalkListener otherwise.
     */
    public Object listener;
    public final List list = new ArrayList();

    public TypedAdapter(int kind) {
        this.kind = kind;
    }

    public final void setList(List items) {
        // Items are copied into the adapter's own list, so later changes to the caller's list show
        // only after another setList; null empties it.
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only kind 3 casts items to ChatListItem here; every other kind gets type 1, which
        // onCreateViewHolder ignores for kinds 5 and 6.
        return kind == 3 && ((ChatListItem) list.get(position)).getRole() == Role.B ? 2 : 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kind wins over view type: 6 and 5 have fixed layouts, and for other kinds type 2 uses
        // the B layout and type 1 the A layout.
        int layout = kind == 6 ? R.layout.ai_item_log_file : kind == 5 ? R.layout.item_language
                : viewType == 2 ? R.layout.item_trans_b : R.layout.item_trans_a;
        // attachToRoot is false so RecyclerView can add the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = list.get(position);
        View root = holder.itemView;
        if (kind == 6) {
            // Size uses integer division, so a 1500-byte file shows as 1 KB and anything under
            // 1024 bytes as 0 KB.
            File file = (File) item;
            ((TextView) root.findViewById(R.id.tv_file_name)).setText(file.getName());
            ((TextView) root.findViewById(R.id.tv_file_info)).setText(file.length() / 1024 + " KB  "
                    + DateFormat.format("yyyy-MM-dd HH:mm:ss", file.lastModified()));
            root.setOnClickListener(v -> {
                if (listener != null) {
                    ((ItemCallback) listener).accept(file);
                }
            });
        } else if (kind == 5) {
            LanguageListItem language = (LanguageListItem) item;
            ((ImageView) root.findViewById(R.id.iv_area)).setImageResource(language.getAreaImageResId());
            TextView name = root.findViewById(R.id.tv_language);
            name.setText(language.getLangNameResId());
            // Colour is set on every bind, even for unselected items, because a reused holder may
            // still show the selected colour.
            name.setTextColor(root.getContext().getColor(language.getIsSelect() ? R.color.ai_primary_color : R.color.ai_text_color));
            root.setOnClickListener(v -> {
                LanguageSelectListener select = (LanguageSelectListener) listener;
                if (select != null) {
                    // The popup is dismissed before the activity switches language; the cast
                    // requires the listener's activity to be a FreeTalkActivity.
                    select.window.dismiss();
                    ((FreeTalkActivity) select.activity).selectLanguage(select.direction, language.getLang());
                }
            });
        } else {
            ChatListItem chat = (ChatListItem) item;
            ((TextView) root.findViewById(R.id.tv_src)).setText(chat.getSrc());
            ((TextView) root.findViewById(R.id.tv_trans)).setText(chat.getTrans());
            View play = root.findViewById(R.id.iv_play);
            View playing = root.findViewById(R.id.lav_playing);
            // Exactly one of the play icon and the playing animation is visible; INVISIBLE keeps
            // the space of the hidden one.
            play.setVisibility(chat.isPlaying() ? View.INVISIBLE : View.VISIBLE);
            playing.setVisibility(chat.isPlaying() ? View.VISIBLE : View.INVISIBLE);
            play.setOnClickListener(v -> {
                if (listener != null) {
                    ((FreeTalkListener) listener).playTrans(chat);
                }
            });
            // Tapping the animation stops the shared TtsManagerHolder manager directly, without
            // going through the listener.
            playing.setOnClickListener(v -> TtsManagerHolder.manager.stop());
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(View view) {
            super(view);
        }
    }
}
