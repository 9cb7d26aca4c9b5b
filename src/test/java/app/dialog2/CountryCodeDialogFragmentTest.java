package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.selviro.ai.data.CountryCodeAndPhoneCode;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.aitrans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.util.List;

import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeDialogFragmentTest {

    @Test
    public void listsTheAssetCodesSearchFiltersThemAndAPickSetsThePlusCode() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int total = JsonParser.parseReader(new InputStreamReader(a.getAssets().open("phoneCode.json"), "UTF-8")).getAsJsonArray().size();
        a.findViewById(R.id.ll_phone_code).performClick();
        CountryCodeDialogFragment d = a.countryCodeDialog;
        Wait.until("dialog", () -> d.isAdded() && d.getDialog() != null);
        RecyclerView list = d.getDialog().findViewById(R.id.rv_code);
        ListAdapter<?, ?> adapter = (ListAdapter<?, ?>) list.getAdapter();
        Wait.until("all codes", () -> adapter.getItemCount() == total);
        assertTrue(total > 40);

        SearchView search = d.getDialog().findViewById(R.id.sv_search);
        search.setQuery("united", false);
        Wait.until("filtered by name", () -> adapter.getItemCount() == 3);
        for (Object item : adapter.getCurrentList()) {
            assertTrue(((CountryCodeAndPhoneCode) item).getEnglishName().startsWith("United"));
        }
        search.setQuery("44", false);
        Wait.until("filtered by code", () -> adapter.getItemCount() == 1);
        search.setQuery("", false);
        Wait.until("search cleared", () -> adapter.getItemCount() == total);
        search.setQuery("44", false);
        Wait.until("filtered by code", () -> adapter.getItemCount() == 1);

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("United Kingdom", ((TextView) row.findViewById(R.id.tv_country_name)).getText().toString());
        assertEquals("+44", ((TextView) row.findViewById(R.id.tv_phone_code)).getText().toString());
        row.performClick();
        Wait.until("dialog closed", () -> !d.isAdded());
        assertEquals("+44", ((TextView) a.findViewById(R.id.tv_phone_code)).getText().toString());
    }
}
