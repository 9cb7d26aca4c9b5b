package com.selviro.ai.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** The "I agree to the user agreement and privacy policy" box on the login and register screens. */
public class AgreementCheckBox extends AppCompatCheckBox {

    public AgreementCheckBox(Context context) {
        super(context);
    }

    public AgreementCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
