/*
 * Holds the root view of a country-code list row, together with its country-name view, its
 * calling-code view and a kind number. getRoot returns that root, as ViewBinding requires.
 */
package binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** View binding for layout/ai_item_country_code.xml (kind 13): country name and calling code. */
public final class ItemCountryCodeBinding implements ViewBinding {
    public final View rootView;
    public final View tvCountryName;
    public final View tvPhoneCode;
    public final int kind;

    public ItemCountryCodeBinding(View rootView, View tvCountryName, View tvPhoneCode, int kind) {
        this.rootView = rootView;
        this.tvCountryName = tvCountryName;
        this.tvPhoneCode = tvPhoneCode;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
