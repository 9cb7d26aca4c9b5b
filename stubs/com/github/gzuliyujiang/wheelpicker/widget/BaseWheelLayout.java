// Stand-in for AndroidPicker's wheel layout (com.github.gzuliyujiang): holds one WheelView and passes the style setters to it.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseWheelLayout extends LinearLayout {
    final WheelView wheel;

    public BaseWheelLayout(Context context) {
        this(context, null);
    }

    public BaseWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new WheelView(context);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void changed() {
        wheel.requestLayout();
        wheel.invalidate();
    }

    public void setIndicatorEnabled(boolean v) { wheel.indicator = v; changed(); }

    public void setCurtainEnabled(boolean v) { wheel.curtain = v; changed(); }

    public void setAtmosphericEnabled(boolean v) { wheel.atmospheric = v; changed(); }

    public void setCurtainColor(int v) { wheel.curtainColor = v; changed(); }

    public void setCurtainCorner(int v) { wheel.curtainCorner = v; changed(); }

    public void setCurtainRadius(float v) { wheel.curtainRadius = v; changed(); }

    public void setVisibleItemCount(int v) { wheel.visible = v; changed(); }

    public void setSelectedTextBold(boolean v) { wheel.selectedBold = v; changed(); }

    public void setSelectedTextColor(int v) { wheel.selectedTextColor = v; changed(); }

    public void setTextColor(int v) { wheel.textColor = v; changed(); }

    public void setSelectedTextSize(float v) { wheel.selectedTextSize = v; changed(); }

    public void setTextSize(float v) { wheel.textSize = v; changed(); }
}
