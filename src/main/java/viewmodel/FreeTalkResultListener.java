package viewmodel;

import android.text.TextUtils;

import com.selviro.ai.data.ASRData;

import app.speech.SettingsHolder;
import app.speech.TtsManagerHolder;
import app.speech.ValueCallback;

/**
 * Free talk results: kind 1 a dictation result (a finished sentence becomes a row), kind 2 a
 * translation {id, text} (shown, and spoken when automatic broadcast is on).
 */
public final class FreeTalkResultListener implements ValueCallback {
    public final FreeTalkViewModel viewModel;
    public final int kind;

    public FreeTalkResultListener(FreeTalkViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object value) {
        if (kind == 1) {
            ASRData data = (ASRData) value;
            if (viewModel.resultData != null) viewModel.resultData.setOrPostValue(data.getText());
            if (data.getState() == 2 && !TextUtils.isEmpty(data.getText())) viewModel.addSentence(data.getText());
            return;
        }
        String[] idAndText = (String[]) value;
        viewModel.setTranslation(idAndText[0], idAndText[1]);
        if (SettingsHolder.settings.autoBroadcast) TtsManagerHolder.manager.speak(idAndText[1], viewModel.dstLang);
    }
}
