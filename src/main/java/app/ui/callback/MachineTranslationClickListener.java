/*
 * Handles every button on the text translation screen, with kind naming the button: close, clear,
 * translate, copy the output, speak it, swap the languages, or open the source or target language
 * popup. All cases work on the activity's shared state: its binding, sourceLang, targetLang and
 * the translating flag. Translation runs asynchronously through ITS. The click only starts it, and
 * the registered ITS callbacks deliver the text and clear translating.
 */
package app.ui.callback;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import language.LanguageDirection;
import language.LanguageUtils;
import app.misc.Prefs;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;
import com.iflytek.sparkchain.core.its.ITS;
import com.iflytek.sparkchain.core.its.TransType;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.aitrans.R;
import util.Logger;

public final class MachineTranslationClickListener implements View.OnClickListener {
    public final int kind;
    public final MachineTranslationActivity activity;

    public MachineTranslationClickListener(MachineTranslationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                // Clearing both fields leaves the chosen languages and the translating flag
                // untouched.
                activity.binding.etInputText.setText("");
                activity.binding.tvOutput.setText("");
                break;
            }
            case 2: {
                final MachineTranslationActivity self = activity;
                self.binding.etInputText.clearFocus();
                final String srcText = self.binding.etInputText.getText().toString();

                // Empty input shows a tip and starts nothing, so translating stays as it was.
                if (app.util.AppUtils.isEmpty(srcText)) {
                    Logger.showToast(self, self.getString(R.string.please_input_text_tip));
                    return;
                }

                // translating is the in-flight flag. While it is true, a new translate click is
                // ignored until a callback or a nonzero arun return clears it.
                if (self.translating || TextUtils.isEmpty(srcText)) {
                    Logger.error(self.tag, "is Translate or srcText is null");
                    return;
                }

                // A single ITS call is enough when either side is "cn". For example, en to cn or
                // cn to ja runs one translation, while en to ja takes the two-leg path below.
                if ("cn".equals(self.sourceLang) || "cn".equals(self.targetLang)) {
                    self.translating = true;
                    Logger.info(self.tag,
                            "srcLanguage " + self.sourceLang + " outLanguage " + self.targetLang);
                    Logger.info(self.tag, "srcText " + srcText);

                    final ITS its = new ITS(self.sourceLang, self.targetLang,
                            TransType.ITRANS);
                    // MachineTranslationCallbacks posts the result to the UI and clears
                    // translating on a result or an error.
                    its.registerCallbacks(new MachineTranslationCallbacks(self));
                    int ret = its.arun(srcText, self.tag);
                    Logger.info(self.tag, "its.arun ret:" + ret);
                    if (ret != 0) {
                        self.translating = false;
                    }
                } else {
                    // translating is set once for the whole chain. It stays true until the second
                    // leg reports, either leg errs, the first leg yields empty text, or a start
                    // call returns nonzero.
                    self.translating = true;
                    Logger.info(self.tag,
                            "srcLanguage " + self.sourceLang + " outLanguage " + self.targetLang);
                    Logger.info(self.tag, "srcText " + srcText);

                    // Neither side is Chinese: translate to Chinese first, then from Chinese to the target.
                    final ITS toChinese = new ITS(self.sourceLang, "cn", TransType.ITRANS);
                    final ITS fromChinese = new ITS("cn", self.targetLang, TransType.ITRANS);

                    // Only toChinese is started here. Its callbacks start fromChinese with the
                    // Chinese text, and fromChinese's callbacks deliver the final result.
                    toChinese.registerCallbacks(new TranslationSegmentCallbacks(self, fromChinese));
                    fromChinese.registerCallbacks(new TranslationResultCallbacks(self));

                    // Only the first leg's start is checked here. TranslationSegmentCallbacks
                    // checks the start of the second.
                    int ret = toChinese.arun(srcText, self.tag);
                    Logger.info(self.tag, "its.arun ret1:" + ret);
                    if (ret != 0) {
                        self.translating = false;
                    }
                }
                break;
            }
            case 3: {
                final MachineTranslationActivity self = activity;
                ClipboardManager clipboard = (ClipboardManager)
                        self.getSystemService(Context.CLIPBOARD_SERVICE);
                // The output is copied with an empty label, and an empty output is copied as it
                // is. The tip shows either way.
                ClipData clip = ClipData.newPlainText("", self.binding.tvOutput.getText());
                clipboard.setPrimaryClip(clip);
                Logger.showToast(self, self.getString(R.string.text_copy_tip));
                break;
            }
            case 4: {
                final MachineTranslationActivity self = activity;
                self.binding.etInputText.clearFocus();
                final String text = self.binding.tvOutput.getText().toString();
                if (app.util.AppUtils.isEmpty(text)) {
                    Logger.showToast(self, self.getString(R.string.please_translate_first));
                    return;
                }
                // Speech needs a speaker for the target language from LanguageUtils.getSpokesman.
                // Without one, a tip shows and nothing plays.
                if (app.util.AppUtils.isEmpty(LanguageUtils.getSpokesman(self.targetLang))) {
                    Logger.showToast(self, self.getString(R.string.not_tts_tip));
                    return;
                }
                final TtsManager ttsManager = TtsManagerHolder.manager;
                // The button toggles. A click while playing only stops playback and does not start
                // the new text; the next click speaks it.
                if (ttsManager.playing) {
                    ttsManager.stop();
                } else {
                    ttsManager.speakIfIdle(text, self.targetLang);
                }
                break;
            }
            case 5: {
                final MachineTranslationActivity self = activity;
                // Swapping exchanges the languages, their labels and the two texts together, so
                // the old output becomes the new input. For example, en to ja with input A and
                // output B becomes ja to en with input B and output A.
                final String temp = self.sourceLang;
                self.sourceLang = self.targetLang;
                self.targetLang = temp;
                self.binding.tvLanguageIn.setText(LanguageUtils.getLanguageName(self, self.sourceLang));
                self.binding.tvLanguageOut.setText(LanguageUtils.getLanguageName(self, self.targetLang));
                final String textIn = self.binding.etInputText.getText().toString();
                final String textOut = self.binding.tvOutput.getText().toString();
                self.binding.etInputText.setText(textOut);
                self.binding.tvOutput.setText(textIn);
                // The swapped pair is written to Prefs under mt_lang_in and mt_lang_out as well as
                // to the activity fields.
                Prefs.getInstance().putString("mt_lang_in", self.sourceLang);
                Prefs.getInstance().putString("mt_lang_out", self.targetLang);
                break;
            }
            case 6: {
                final MachineTranslationActivity self = activity;
                // Kind 6 opens the popup for the source language. Kind 7 and any other value fall
                // to the default and open it for the target language.
                self.showLanguagePopup(view, LanguageDirection.SRC);
                break;
            }
            default: {
                final MachineTranslationActivity self = activity;
                self.showLanguagePopup(view, LanguageDirection.OUT);
                break;
            }
        }
    }
}
