/*
 * Lists country entries, each showing a phone code and a country name in Chinese or English. Each
 * bound row gets a MultiClickListener of type 1. That listener reads host on click, dismisses the
 * country code dialog and passes the phone code back to it. Views are built from
 * ai_item_country_code and checked by ID, so a layout without either text view fails at creation.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.DispatchingObserver;
import binding.ItemCountryCodeBinding;
import com.selviro.ai.data.CountryCodeAndPhoneCode;
import com.selviro.aitrans.R;
import util.Logger;

// Adapter for displaying a list of country codes
public final class CountryCodeAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Read by MultiClickListener on each click; its target must be a CountryCodeDialogFragment.
     * While it is null, row clicks do nothing.
     */
    public DispatchingObserver host;
    public final boolean useChineseName;

    /**
     * Creates a new CountryCodeAdapter.
     *
     * @param useChineseName whether to display Chinese country names
     */
    public CountryCodeAdapter(boolean useChineseName) {
        // Items are compared by ChatDiffCallback, so submitted lists update rows through
        // ListAdapter diffing rather than a full refresh.
        super(new ChatDiffCallback(4));
        this.useChineseName = useChineseName;
    }

    /**
     * A raw List is accepted, but onBindViewHolder casts each item to CountryCodeAndPhoneCode, so
     * any other element type throws on bind.
     */
    public final void setItems(java.util.List items) {
        submitList(items);
    }

    // Binds a country code item to the list
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryCodeViewHolder viewHolder = (CountryCodeViewHolder) holder;
        CountryCodeAndPhoneCode code = (CountryCodeAndPhoneCode) getItem(position);
        ItemCountryCodeBinding binding = viewHolder.binding;
        ((TextView) binding.tvPhoneCode).setText("+" + code.getPhoneCode());
        if (useChineseName) {
            ((TextView) binding.tvCountryName).setText(code.getChineseName());
        } else {
            ((TextView) binding.tvCountryName).setText(code.getEnglishName());
        }
        // A new listener is created on every bind, carrying the item at this position so a
        // recycled view reports its current entry.
        MultiClickListener listener = new MultiClickListener(this, 1, code);
        binding.getRoot().setOnClickListener(listener);
    }

    // Creates and returns the view holder for a country code item
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the item view to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_country_code, parent, false);
        // missingId tracks the first view not found. It starts at the country name and moves to
        // the phone code only after the name view exists, so the exception names the view that
        // failed.
        int missingId = R.id.tv_country_name;
        TextView countryName = (TextView) Logger.findChildViewById(itemView, R.id.tv_country_name);
        if (countryName != null) {
            missingId = R.id.tv_phone_code;
            TextView phoneCode = (TextView) Logger.findChildViewById(itemView, R.id.tv_phone_code);
            if (phoneCode != null) {
                ItemCountryCodeBinding binding = new ItemCountryCodeBinding((ConstraintLayout) itemView, countryName, phoneCode, 13);
                return new CountryCodeViewHolder(binding);
            }
        }
        // Reached only when a required child is absent. The message carries the full resource name
        // of that view's ID.
        String resourceName = itemView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
