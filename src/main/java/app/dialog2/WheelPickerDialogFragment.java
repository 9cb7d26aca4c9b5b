/*
 * Shows a one-column wheel picker built from the ai_dialog_picker layout. Callers set items,
 * defaultPosition and listener beforehand. onCreateDialog checks the three required views, styles
 * the OptionWheelLayout, loads the items, selects defaultPosition and attaches a
 * MultiClickListener to the OK button. Unlike the other dialogs here, a tap outside closes it.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.github.gzuliyujiang.wheelpicker.widget.BaseWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.selviro.aitrans.R;

import app.input.DensityUtils;
import app.ui.adapter.MultiClickListener;
import binding.WheelPickerBinding;

import util.Logger;

import java.util.List;

/**
 * Single-option wheel picker dialog.
 */
public class WheelPickerDialogFragment extends BaseDialogFragment {

    /**
     * items stays null until the caller sets it, and defaultPosition is 0 when not set.
     */
    public List items;
    public WheelPickerListener listener;
    public int defaultPosition;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_picker, null, false);
        // id records the view being looked up, so the exception below names the first one that is
        // missing.
        int id = R.id.tv_ok;
        TextView okView = (TextView) Logger.findChildViewById(view, R.id.tv_ok);
        if (okView != null) {
            id = R.id.view_height_line;
            View heightLine = Logger.findChildViewById(view, R.id.view_height_line);
            if (heightLine != null) {
                id = R.id.wheel_option;
                OptionWheelLayout wheelLayout = (OptionWheelLayout) Logger.findChildViewById(view, R.id.wheel_option);
                if (wheelLayout != null) {
                    WheelPickerBinding binding = new WheelPickerBinding((ConstraintLayout) view, okView, heightLine, wheelLayout, 12);
                    builder.setView(binding.getRoot());

                    BaseWheelLayout wheel = (OptionWheelLayout) binding.wheelLayout;
                    wheel.setIndicatorEnabled(false);
                    wheel.setCurtainEnabled(true);
                    wheel.setAtmosphericEnabled(true);
                    wheel.setCurtainColor(this.getContext().getColor(R.color.ai_picker_selected_item_bg_color));
                    wheel.setCurtainCorner(1);
                    wheel.setCurtainRadius(DensityUtils.dp2px(this.getContext(), 5.0f));
                    // Three rows are visible at a time, with the curtain drawn in the picker
                    // background color behind the selected row and no indicator lines.
                    wheel.setVisibleItemCount(3);
                    wheel.setSelectedTextBold(false);
                    wheel.setSelectedTextColor(this.getContext().getColor(R.color.ai_text_color));
                    wheel.setTextColor(this.getContext().getColor(R.color.ai_text_color));
                    // Text sizes in sp converted to pixels
                    wheel.setSelectedTextSize((int) (17.0f * this.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f));
                    wheel.setTextSize((int) (15.0f * this.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f));
                    List items = this.items;
                    // When items is null, setData is skipped but the default position is still
                    // applied.
                    if (items != null) {
                        ((OptionWheelLayout) binding.wheelLayout).setData(items);
                    }
                    ((OptionWheelLayout) binding.wheelLayout).setDefaultPosition(defaultPosition);
                    ((TextView) binding.okButton).setOnClickListener(new MultiClickListener(this, 7, binding));

                    final Dialog dialog = builder.create();
                    // The window styling matches the other dialogs: a transparent background and a
                    // 0.4 dim.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setDimAmount(0.4f);
                    return dialog;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
