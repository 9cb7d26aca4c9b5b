/*
 * Screen for two-way spoken conversation: the user picks a source and target language, taps to
 * talk, and recognition and translation results are shown in a list. initView builds the
 * conversation list, initData restores the saved language pair, obtains the FreeTalkViewModel and
 * observes its status, message, result and state LiveData before calling start, and initListener
 * wires the buttons. The chosen languages live in sourceLanguage and targetLanguage and are saved
 * under ft_lang_in and ft_lang_out; onStop stops the recording manager, the ASR client and the
 * view model, and onDestroy detaches the TransManager listener.
 */
package com.selviro.ai.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import app.input.DensityUtils;
import app.speech.LoginState;
import com.daasuu.bl.BubbleLayout;
import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import adapter.TypedAdapter;

import asr.AsrClient;

import popup.LanguageSelectListener;

import databinding.ActivityFreeTalkBinding;

import app.dialog2.MessageDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import language.LanguageDirection;
import language.LanguageUtils;

import listener.CodeCountDownTimer;
import listener.FreeTalkClickListener;
import listener.FreeTalkListener;
import listener.FreeTalkObserver;
import listener.ViewClickListener;

import manager.RecordManager;
import manager.TransManager;

import util.Logger;
import app.misc.Prefs;
import app.ui.callback.SpeechBackCallback;
import app.util.AnyThreadLiveData;

import viewmodel.FreeTalkViewModel;
import viewmodel.LiveDataSetter;
import viewmodel.FreeTalkResultListener;

public class FreeTalkActivity extends BaseActivity<ActivityFreeTalkBinding> {

    public long lastActionTime = 0;

    public final MessageDialogFragment messageDialog = new MessageDialogFragment();

    public final MessageDialogFragment recordTipDialog = new MessageDialogFragment();

    public FreeTalkViewModel viewModel;

    /**
     * Defaults used only until initData reads the saved pair, which falls back to the same "cn"
     * and "en" codes.
     */
    public String sourceLanguage = "cn";
    public String targetLanguage = "en";

    /**
     * Created in initView; initListener assigns its listener, so it must exist by then.
     */
    public TypedAdapter conversationAdapter;

    public final SpeechBackCallback backPressCallback = new SpeechBackCallback(this, 3, true);

    public final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(this, 0);

    public int pendingState;

    /**
     * Shows a bubble popup under anchorView listing every language in LanguageUtils.languageList,
     * with the currently chosen source or target code marked as selected; LanguageSelectListener
     * receives the popup and the direction.
     */
    public void showLanguagePopup(View anchorView, LanguageDirection languageType) {

        BubbleLayout layout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.popup_select, null);
        final PopupWindow popup = app.util.AppGlobals.createPopup(this, layout);

        RecyclerView rvContent = layout.findViewById(R.id.rv_content);
        TypedAdapter adapter = new TypedAdapter(5);
        rvContent.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvContent.setAdapter(adapter);

        ArrayList<LanguageListItem> list = LanguageUtils.languageList;
        String langCode = languageType == LanguageDirection.SRC ? sourceLanguage : targetLanguage;
        for (LanguageListItem item : list) {
            // Changes the flags on the shared list items themselves, so every item is reset here
            // before each showing; with targetLanguage "en", only the item whose getLang() equals
            // "en" ends up selected.
            item.setIsSelect(item.getLang().equals(langCode));
        }
        adapter.setList(list);

        adapter.listener = new LanguageSelectListener(this, popup, languageType, 6);

        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        layout.setArrowDirectionTop();
        // The arrow sits 65 dp from the bubble's edge for the OUT direction and 12 dp otherwise,
        // converted to pixels for this screen.
        layout.setArrowPosition(DensityUtils.dp2px(this, languageType == LanguageDirection.OUT ? 65.0F : 12.0F));
        // Places the popup's top-left corner at the anchor's left edge and just below its bottom,
        // in window coordinates; an anchor at (40, 200) that is 60 px tall gives (40, 260).
        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1] + anchorView.getHeight());
    }

    /**
     * Turns free talk on (microphone permission first) or off.
     */
    public void toggleTalk() {
        // While running, a tap stops talk; otherwise a missing RECORD_AUDIO grant triggers only a
        // permission request with request code 1, and talk does not start on this call.
        if (viewModel.running) {
            viewModel.stop();
        } else if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
        } else {
            viewModel.talk(sourceLanguage, targetLanguage);
        }
    }

    /**
     * A language picked in the popup: stored, shown, used from the next talk on.
     */
    public void selectLanguage(LanguageDirection direction, String code) {
        if (direction == LanguageDirection.SRC) sourceLanguage = code;
        else targetLanguage = code;
        // Both codes are written every time, not just the changed one, so the saved pair always
        // matches the fields and is what initData restores next time.
        Prefs.getInstance().putString("ft_lang_in", sourceLanguage);
        Prefs.getInstance().putString("ft_lang_out", targetLanguage);
        binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(this, sourceLanguage));
        binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(this, targetLanguage));
    }

    /**
     * Does nothing if recordTipDialog.isAdded() returns true. Otherwise it fills in the title, content and
     * confirm listener before showing the dialog.
     */
    public void startRecording() {

        // Checking isAdded avoids showing the same fragment instance twice, which the fragment
        // manager rejects.
        if (recordTipDialog.isAdded()) return;
        recordTipDialog.title = getString(R.string.tip);
        recordTipDialog.message = getString(R.string.record_tip);

        recordTipDialog.listener = new FreeTalkListener(this);

        recordTipDialog.show(getSupportFragmentManager(), tag);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener on the TransManager singleton so it no longer refers to this
        // destroyed activity.
        TransManager.INSTANCE.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with RecordManager.stop in onStop.
        RecordManager.INSTANCE.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(tag, "stopASR");
        // Leaving the screen stops recording, the ASR client and the view model's talk, in that
        // order, so no recognition keeps running while the activity is not visible.
        RecordManager.INSTANCE.stop();
        viewModel.asrClient.stop();
        viewModel.stop();
    }

    @Override
    public ViewBinding createBinding() {
        // Inflates without a parent and checks each required child in turn; id always holds the
        // view being checked, so when one is missing the thrown exception names that first missing
        // view. cl_title_bar, ll_talk and tv_title are only checked for presence and are not
        // passed to the binding.
        View view = getLayoutInflater().inflate(R.layout.activity_free_talk, null, false);
        int id = R.id.cl_title_bar;
        if ((ConstraintLayout) app.util.AppGlobals.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) app.util.AppGlobals.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.iv_change;
                ImageView ivChange = (ImageView) app.util.AppGlobals.findChildViewById(view, R.id.iv_change);
                if (ivChange != null) {
                    id = R.id.iv_clear;
                    ImageView ivClear = (ImageView) app.util.AppGlobals.findChildViewById(view, R.id.iv_clear);
                    if (ivClear != null) {
                        id = R.id.iv_free_talk;
                        ImageView ivFreeTalk = (ImageView) app.util.AppGlobals.findChildViewById(view, R.id.iv_free_talk);
                        if (ivFreeTalk != null) {
                            id = R.id.iv_voice_level;
                            ImageView ivVoiceLevel = (ImageView) app.util.AppGlobals.findChildViewById(view, R.id.iv_voice_level);
                            if (ivVoiceLevel != null) {
                                id = R.id.lav_free_talk;
                                LottieAnimationView lavFreeTalk = (LottieAnimationView) app.util.AppGlobals.findChildViewById(view,
                                        R.id.lav_free_talk);
                                if (lavFreeTalk != null) {
                                    id = R.id.ll_language_in;
                                    LinearLayout llLanguageIn = (LinearLayout) app.util.AppGlobals.findChildViewById(view,
                                            R.id.ll_language_in);
                                    if (llLanguageIn != null) {
                                        id = R.id.ll_language_out;
                                        LinearLayout llLanguageOut = (LinearLayout) app.util.AppGlobals.findChildViewById(view,
                                                R.id.ll_language_out);
                                        if (llLanguageOut != null) {
                                            id = R.id.ll_language_select;
                                            LinearLayout llLanguageSelect = (LinearLayout) app.util.AppGlobals.findChildViewById(view,
                                                    R.id.ll_language_select);
                                            if (llLanguageSelect != null) {
                                                id = R.id.ll_talk;
                                                if ((LinearLayout) app.util.AppGlobals.findChildViewById(view, R.id.ll_talk) != null) {
                                                    id = R.id.rv_conv;
                                                    RecyclerView rvConv = (RecyclerView) app.util.AppGlobals.findChildViewById(view,
                                                            R.id.rv_conv);
                                                    if (rvConv != null) {
                                                        id = R.id.tv_language_in;
                                                        TextView tvLanguageIn = (TextView) app.util.AppGlobals.findChildViewById(view,
                                                                R.id.tv_language_in);
                                                        if (tvLanguageIn != null) {
                                                            id = R.id.tv_language_out;
                                                            TextView tvLanguageOut = (TextView) app.util.AppGlobals.findChildViewById(view,
                                                                    R.id.tv_language_out);
                                                            if (tvLanguageOut != null) {
                                                                id = R.id.tv_title;
                                                                if ((TextView) app.util.AppGlobals.findChildViewById(view,
                                                                        R.id.tv_title) != null) {
                                                                    return new ActivityFreeTalkBinding((ConstraintLayout) view,
                                                                            ivBack, ivChange, ivClear, ivFreeTalk,
                                                                            ivVoiceLevel, lavFreeTalk, llLanguageIn,
                                                                            llLanguageOut, llLanguageSelect, rvConv,
                                                                            tvLanguageIn, tvLanguageOut);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        // The message ends with the full resource name, for example "...:
        // com.selviro.aitrans:id/iv_back".
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void initData() {
        // report the page entry when analytics is enabled
        LoginState analytics = app.util.AppHolders.umengConfig;
        // The event is sent only when the analytics configuration is active, with a count of 1 and
        // the context stored in that configuration.
        if (analytics.active) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("count", 1);
            MobclickAgent.onEventObject((Context) analytics.data, "free_chat_enter", map);
        }
        // Restores the last pair saved by selectLanguage, falling back to "cn" and "en" on first
        // use.
        sourceLanguage = Prefs.getInstance().getString("ft_lang_in", "cn");
        targetLanguage = Prefs.getInstance().getString("ft_lang_out", "en");


        binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(FreeTalkActivity.this, sourceLanguage));
        binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(FreeTalkActivity.this, targetLanguage));

        // ViewModelProvider returns the same FreeTalkViewModel across configuration changes, so
        // the lazy setup below runs once per view model, not once per activity.
        viewModel = new ViewModelProvider(this).get(FreeTalkViewModel.class);

        // Each stream gets its own FreeTalkObserver, told apart by the int passed in: 0 here, 1
        // for messages, 2 for results and 3 for ASR state.
        viewModel.getStatusData().observe(this, new FreeTalkObserver(this, 0));

        viewModel.getMessageData().observe(this, new FreeTalkObserver(this, 1));

        FreeTalkViewModel resultModel = viewModel;
        // resultData is created lazily, and the result listener is attached to the ASR client only
        // at that moment; both switch branches set the same listener, so client.type does not
        // change the outcome.
        if (resultModel.resultData == null) {
            resultModel.resultData = new AnyThreadLiveData();
            FreeTalkResultListener resultListener = new FreeTalkResultListener(resultModel, 1);
            AsrClient client = resultModel.asrClient;
            switch (client.type) {
                case 0:
                    client.resultListener = resultListener;
                    break;
                default:
                    client.resultListener = resultListener;
                    break;
            }
        }
        // Observing happens on every initData call, even when resultData already existed.
        resultModel.resultData.observe(this, new FreeTalkObserver(this, 2));

        FreeTalkViewModel stateModel = viewModel;
        // Same lazy pattern as resultData: stateData and its LiveDataSetter are created once and
        // hooked to the client as its state listener, again with no difference between the switch
        // branches.
        if (stateModel.stateData == null) {
            AnyThreadLiveData stateData = stateModel.stateData = new AnyThreadLiveData();
            LiveDataSetter stateListener = new LiveDataSetter(stateData, 1);
            AsrClient client = stateModel.asrClient;
            switch (client.type) {
                case 0:
                    client.stateListener = stateListener;
                    break;
                default:
                    client.stateListener = stateListener;
                    break;
            }
        }
        stateModel.stateData.observe(this, new FreeTalkObserver(this, 3));

        // Runs only after all four observers are attached.
        viewModel.start();
    }

    @Override
    public void initListener() {

        // Tied to this activity's lifecycle, so the dispatcher uses backPressCallback only while
        // the activity is at least started and drops it when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        binding.ivBack.setOnClickListener(new FreeTalkClickListener(this, 0));
        // The talk icon and its animation share ViewClickListener mode 1, so tapping either one
        // has the same effect.
        binding.ivFreeTalk.setOnClickListener(new ViewClickListener(this, 1));
        binding.lavFreeTalk.setOnClickListener(new ViewClickListener(this, 1));
        binding.ivChange.setOnClickListener(new FreeTalkClickListener(this, 1));
        binding.llLanguageIn.setOnClickListener(new FreeTalkClickListener(this, 2));
        binding.llLanguageOut.setOnClickListener(new FreeTalkClickListener(this, 3));
        binding.ivClear.setOnClickListener(new FreeTalkClickListener(this, 4));

        // Relies on initView having created conversationAdapter; the same FreeTalkListener type
        // also handles the record tip dialog's confirm.
        conversationAdapter.listener = new FreeTalkListener(this);

    }

    @Override
    public void initView() {
        DensityUtils.transparentStatusBar(this.getWindow());
        DensityUtils.setLightStatusBar(this.getWindow(), true);

        conversationAdapter = new TypedAdapter(3);
        binding.rvConv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.rvConv.setAdapter(conversationAdapter);
        // Without an item animator, updated rows change in place instead of running change
        // animations.
        binding.rvConv.setItemAnimator(null);

    }

}
