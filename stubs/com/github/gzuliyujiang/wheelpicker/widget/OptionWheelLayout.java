// Stand-in for AndroidPicker's option wheel (com.github.gzuliyujiang): a list of options shown on one wheel.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class OptionWheelLayout extends BaseWheelLayout {
    public OptionWheelLayout(Context context) {
        super(context);
    }

    public OptionWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView getWheelView() {
        return wheel;
    }

    public void setData(List<?> data) {
        wheel.data = data == null ? new ArrayList<>() : data;
        wheel.position = Math.max(0, Math.min(wheel.position, wheel.data.size() - 1));
        wheel.invalidate();
    }

    public void setDefaultPosition(int position) {
        wheel.position = Math.max(0, Math.min(position, wheel.data.size() - 1));
        wheel.invalidate();
    }
}
