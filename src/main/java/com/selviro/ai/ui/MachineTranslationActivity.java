/*
 * Runs the text translation screen. initData reads the saved source and target language codes from
 * Prefs and shows their names, initListener puts one click-listener class on eight views, and
 * initView attaches a text watcher to the input field. showLanguagePopup fills a bubble popup with
 * the shared language list, marks the current language for the given direction and places it just
 * below the anchor view. onResume requests audio focus whenever the screen returns, and onDestroy
 * releases the TTS manager held in a static holder.
 */
package com.selviro.ai.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import listener.InputTextWatcher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import language.LanguageDirection;
import language.LanguageUtils;

import app.input.DensityUtils;
import app.misc.Prefs;
import app.speech.AudioFocusHolder;
import app.speech.TtsManagerHolder;
import app.ui.adapter.ChatListAdapter;
import app.ui.callback.MachineTranslationClickListener;
import app.util.AppGlobals;

import databinding.MachineTranslationBinding;

import popup.LanguageSelectListener;

import util.Logger;

import java.util.ArrayList;

/**
 * 翻译页面
 */
public class MachineTranslationActivity extends BaseActivity<MachineTranslationBinding> {
    public boolean translating = false;
    /**
     * Defaults match the fallbacks read from Prefs in initData.
     */
    public String sourceLang = "cn";
    public String targetLang = "en";

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_machine_translation, null, false);
        int missingId;
        lookup:
        {
            // cl_title_bar, ll_language_select and tv_title are only checked for presence; twelve
            // views plus the root reach the binding.
            missingId = R.id.cl_title_bar;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.et_input_text;
            EditText etInputText = (EditText) Logger.findChildViewById(view, missingId);
            if (etInputText == null) break lookup;
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) Logger.findChildViewById(view, missingId);
            if (ivBack == null) break lookup;
            missingId = R.id.iv_change;
            ImageView ivChange = (ImageView) Logger.findChildViewById(view, missingId);
            if (ivChange == null) break lookup;
            missingId = R.id.iv_clear;
            ImageView ivClear = (ImageView) Logger.findChildViewById(view, missingId);
            if (ivClear == null) break lookup;
            missingId = R.id.iv_copy;
            ImageView ivCopy = (ImageView) Logger.findChildViewById(view, missingId);
            if (ivCopy == null) break lookup;
            missingId = R.id.iv_play;
            ImageView ivPlay = (ImageView) Logger.findChildViewById(view, missingId);
            if (ivPlay == null) break lookup;
            missingId = R.id.ll_language_in;
            LinearLayout llLanguageIn = (LinearLayout) Logger.findChildViewById(view, missingId);
            if (llLanguageIn == null) break lookup;
            missingId = R.id.ll_language_out;
            LinearLayout llLanguageOut = (LinearLayout) Logger.findChildViewById(view, missingId);
            if (llLanguageOut == null) break lookup;
            missingId = R.id.ll_language_select;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.tv_language_in;
            TextView tvLanguageIn = (TextView) Logger.findChildViewById(view, missingId);
            if (tvLanguageIn == null) break lookup;
            missingId = R.id.tv_language_out;
            TextView tvLanguageOut = (TextView) Logger.findChildViewById(view, missingId);
            if (tvLanguageOut == null) break lookup;
            missingId = R.id.tv_output;
            TextView tvOutput = (TextView) Logger.findChildViewById(view, missingId);
            if (tvOutput == null) break lookup;
            missingId = R.id.tv_title;
            if (Logger.findChildViewById(view, missingId) == null) break lookup;
            missingId = R.id.tv_translation;
            TextView tvTranslation = (TextView) Logger.findChildViewById(view, missingId);
            if (tvTranslation == null) break lookup;
            // Reached only when every lookup succeeds; a root that is not a ConstraintLayout makes
            // this cast throw ClassCastException.
            return new MachineTranslationBinding((ConstraintLayout) view, etInputText, ivBack, ivChange, ivClear,
                    ivCopy, ivPlay, llLanguageIn, llLanguageOut, tvLanguageIn, tvLanguageOut, tvOutput,
                    tvTranslation);
        }
        // missingId still holds the ID of the failed lookup, e.g. R.id.tv_output, so the message
        // names that view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The manager sits in a static holder, so this release acts on the single instance every
        // user of that holder shares, not a per-screen copy.
        TtsManagerHolder.manager.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so focus is requested again after the user
        // returns from another screen or app.
        AudioFocusHolder.focus.requestFocus();
    }

    @Override
    public final void initData() {
        // Reads codes stored under "mt_lang_in" and "mt_lang_out"; when a key is absent the same
        // "cn" and "en" defaults as the fields apply.
        sourceLang = Prefs.getInstance().getString("mt_lang_in","cn");
        targetLang = Prefs.getInstance().getString("mt_lang_out","en");
        // The labels show the display name LanguageUtils returns for each code, not the raw code.
        binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(this, sourceLang));
        binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(this, targetLang));
    }

    @Override
    public final void initListener() {
        // Eight views share one listener class, told apart by the integers 0 to 7.
        binding.ivBack.setOnClickListener(new MachineTranslationClickListener(this,0));
        binding.ivClear.setOnClickListener(new MachineTranslationClickListener(this,1));
        binding.tvTranslation.setOnClickListener(new MachineTranslationClickListener(this,2));
        binding.ivCopy.setOnClickListener(new MachineTranslationClickListener(this,3));
        binding.ivPlay.setOnClickListener(new MachineTranslationClickListener(this,4));
        binding.ivChange.setOnClickListener(new MachineTranslationClickListener(this,5));
        binding.llLanguageIn.setOnClickListener(new MachineTranslationClickListener(this,6));
        binding.llLanguageOut.setOnClickListener(new MachineTranslationClickListener(this,7));
    }

    @Override
    public final void initView() {
        DensityUtils.transparentStatusBar(getWindow());
        DensityUtils.setLightStatusBar(getWindow(), true);
        binding.tvTranslation.setSelected(false);
        InputTextWatcher textWatcher = new InputTextWatcher(this, 6);
        binding.etInputText.addTextChangedListener(textWatcher);
    }

    /**
     * 在 anchor 下方显示语言选择弹窗
     */
    public final void showLanguagePopup(View anchor,LanguageDirection direction){
        // Inflated with no parent; the popup layout's root must be a BubbleLayout or this cast
        // fails.
        BubbleLayout bubbleLayout = (BubbleLayout)LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        PopupWindow popup = AppGlobals.createPopup(this,bubbleLayout);

        // 2. Setup RecyclerView and Adapter
        RecyclerView recyclerView = bubbleLayout.findViewById(R.id.rv_content);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ChatListAdapter adapter = new ChatListAdapter(4);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // 2. Get data
        ArrayList<LanguageListItem> data = LanguageUtils.languageList;
        // SRC reads sourceLang; every other direction reads targetLang.
        String selectedLang = direction == LanguageDirection.SRC ? sourceLang : targetLang;
        // The items belong to the shared LanguageUtils.languageList and are changed in place, so
        // each call resets every flag and leaves selected only the items whose code equals
        // selectedLang; with no match, none is selected.
        for (LanguageListItem item:data){
            item.setIsSelect(item.getLang().equals(selectedLang));
        }
        // Update the adapter with data
        adapter.submitList(data);

        adapter.itemListener = new LanguageSelectListener(this,popup,direction,6);

        // 1. 计算 View 在屏幕中的位置
        int[] location = new int[2];
        anchor.getLocationInWindow(location); // 相对于窗口的坐标

        // In this method the arrow points up, which matches the popup being placed below the
        // anchor.
        ArrowDirection arrowDirection = ArrowDirection.TOP;

        // 箭头朝上
        bubbleLayout.resetPadding();
        // Both bubble fields are written the same way: bubbleLayout.resetPadding(), then the field,
        // then bubbleLayout.initPadding().
        bubbleLayout.arrowDirection = arrowDirection;
        bubbleLayout.initPadding();

        // 4. 设置箭头偏移量
        float arrowOffset = DensityUtils.dp2px(this,direction == LanguageDirection.OUT ? 65.0F : 12.0F);
        // The offset passed to dp2px is 65 for OUT and 12 for any other direction.
        bubbleLayout.resetPadding();
        bubbleLayout.arrowPosition = arrowOffset;
        bubbleLayout.initPadding();

        // 3. 显示 PopupWindow
        int x = location[0];
        // Example: an anchor at window position (40, 300) with height 120 gives x 40 and y 420, so
        // the popup's top-left sits at the anchor's lower-left corner.
        int y = location[1] + anchor.getHeight();

        // With NO_GRAVITY, x and y are the popup's offset from the window's top-left, the same
        // frame getLocationInWindow used.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY,x,y);
    }

}
