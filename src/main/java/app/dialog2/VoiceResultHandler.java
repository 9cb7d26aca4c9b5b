package app.dialog2;

import android.text.TextUtils;

import app.util.AppUtils;
import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.data.VoiceAssistantTask;

import app.speech.SettingsHolder;
import app.speech.TaskStore;
import app.task.TaskRunnable;
import assistant.VoiceAssistantTaskManager;
import util.Logger;

import java.util.Map;
import java.util.Set;

/**
 * 实时语音转写回调：最终结果先匹配语音助手任务，匹配不到时交给大模型对话
 */
public final class VoiceResultHandler implements RTASRCallbacks {

    public final VoiceAssistantDialog assistantDialog;

    public VoiceResultHandler(VoiceAssistantDialog voiceAssistantDialog) {
        this.assistantDialog = voiceAssistantDialog;
    }

    @Override
    public final void onError(RTASR.RtAsrError error, Object obj) {
        Logger.info("SparkChain", "errorcode:" + error.getCode());
        Logger.info("SparkChain", "errortag:" + obj);
        assistantDialog.asrRunning = false;
        assistantDialog.asrActive = false;
    }

    @Override
    public final void onResult(RTASR.RtAsrResult result, Object tag) {
        Logger.info("SparkChain", "-----------------------------------");
        Logger.info("SparkChain", "data:" + result.getData());
        Logger.info("SparkChain", "RawResult:" + result.getRawResult()); // 获取完整结果
        Logger.info("SparkChain", "data status:" + result.getStatus());
        Logger.info("SparkChain", "src:" + result.getTransResult().getSrc()); //	获取翻译的原始文本
        Logger.info("SparkChain", "dst:" + result.getTransResult().getDst()); //	获取翻译的目标文本
        Logger.info("SparkChain", "transstatus:" + result.getTransResult().getStatus());
        Logger.info("SparkChain", "sid:" + result.getSid());//获取本次会话id
        Logger.info("SparkChain", "tag:" + tag);//获取用户标记
        Logger.info("SparkChain", "-----------------------------------");

        /**
         * 返回结果status字段：
         *     2-一段话的最终结果
         *     3-全部结束
         */
        int status = result.getStatus();
        String text = result.getData();
        // Every status above 0 is shown as it arrives, posted with runOnUiThread so the view
        // changes on the main thread. Text that AppUtils.isEmpty rejects after AppUtils.trimPunctuation is not posted.
        if (status > 0 && assistantDialog.p()) {
            final String asr = AppUtils.trimPunctuation(text);
            if (!AppUtils.isEmpty(asr)) {
                assistantDialog.N().runOnUiThread(new TaskRunnable(this, 12, asr));
            }
        }
        // Only a final sentence (status 2) is matched against tasks or sent to chat, and only it
        // restarts the timeout.
        if (status == 2) {
            VoiceAssistantTaskManager audioAssistantTaskManager = TaskStore.manager;
            VoiceAssistantTask VoiceAssistantTask = null;
            if (!AppUtils.isEmpty(text)) {
                float maxSimilarity = 0.0f;
                // The winner is the first strategy-1 entry whose key occurs in the text. Failing
                // that, it is the highest-scoring entry at 0.5 or above. A later strategy-1
                // containment match still replaces an earlier fuzzy pick.
                for (Map.Entry targetEntry : (Set<Map.Entry>) audioAssistantTaskManager.tasks.entrySet()) {
                    VoiceAssistantTask tempVoiceAssistantTask = (VoiceAssistantTask) targetEntry.getValue();
                    String StringEntry = (String) targetEntry.getKey();
                    // Containment short-circuits only for strategy 1. Other entries whose key
                    // occurs in the text are still scored by edit distance.
                    if (text.contains(StringEntry) && tempVoiceAssistantTask.getStrategy() == 1) {
                        VoiceAssistantTask = tempVoiceAssistantTask;
                        break;
                    }
                    float tempSimilarity;
                    // A null key scores 0, which is below the 0.5 threshold, so it can never be
                    // chosen.
                    if (StringEntry == null) {
                        tempSimilarity = 0;
                    } else {
                        // 编辑距离
                        int l = text.length();
                        int l1 = StringEntry.length();
                        // temp[i][j] is the edit distance between the first i chars of text and
                        // the first j chars of the key. Row 0 and column 0 hold the cost against
                        // an empty prefix.
                        int[][] temp = new int[l + 1][l1 + 1];
                        for (int i = 0; i <= l; i++) {
                            temp[i][0] = i;
                        }
                        for (int j = 0; j <= l1; j++) {
                            temp[0][j] = j;
                        }
                        for (int i = 1; i <= l; i++) {
                            for (int j = 1; j <= l1; j++) {
                                char ch1 = text.charAt(i - 1);
                                char ch2 = StringEntry.charAt(j - 1);
                                int temp2 = ch1 == ch2 ? 0 : 1;
                                int[] ints = new int[3];
                                int[] temp3_0 = temp[i];
                                int[] temp3_1 = temp[i - 1];
                                int temp3_2 = temp3_0[j - 1] + 1;
                                // The three candidates are substitution or match (diagonal),
                                // insertion (left) and deletion (up).
                                ints[0] = temp3_1[j - 1] + temp2;
                                ints[1] = temp3_2;
                                ints[2] = temp3_1[j] + 1;

                                int minValue = Integer.MAX_VALUE;
                                for (int k = 0; k < 3; k++) {
                                    int val = ints[k];
                                    if (minValue > val) {
                                        minValue = val;
                                    }
                                }
                                temp3_0[j] = minValue;
                            }
                        }
                        // The distance never exceeds the longer length, so the score falls in
                        // 0..1. For example, "打开相机" against "打开相册" has distance 1, giving 1 - 1/4
                        // = 0.75. Two empty strings give 0/0 = NaN, which fails the check below.
                        tempSimilarity = 1f - (float) temp[l][l1] / Math.max(text.length(), StringEntry.length());
                        System.out.println("相似度：" + tempSimilarity);
                    }
                    // The strict > keeps the earlier entry on a tie in iteration order.
                    if (tempSimilarity > maxSimilarity && tempSimilarity >= 0.5f) {
                        maxSimilarity = tempSimilarity;
                        VoiceAssistantTask = tempVoiceAssistantTask;
                    }
                    Logger.info("VoiceAssistantTaskManager", "keyStr = " + text + " targetStr " + ((String) targetEntry.getKey()) + " tempSimilarity " + tempSimilarity);
                }
            }
            if (VoiceAssistantTask == null) {
                if (assistantDialog.p()) {
                    // ASR is stopped before the chat guards run, so it stays stopped even when the
                    // chat is refused below.
                    assistantDialog.stopAsr();
                    final VoiceAssistantDialog dialog = assistantDialog;
                    final LLM llm = dialog.llm;
                    if (llm == null) {
                        Logger.error("VoiceAssistantDialogFragment", "startChat failed,please setLLMConfig before!");
                    } else if (dialog.chatInProgress) {
                        Logger.error("VoiceAssistantDialogFragment", "session not finished");
                    } else if (text != null && !TextUtils.isEmpty(text)) {
                        String mInput = text;
                        // Only weather questions get the current location appended.
                        String replacementText = " 当前位置：" + SettingsHolder.settings.location.getAddressStr();
                        if (mInput.contains("天气")) {
                            mInput = "简略回答 " + mInput + replacementText;
                        } else {
                            mInput = "简略回答 " + mInput;
                        }
                        Logger.info("VoiceAssistantDialogFragment", "用户输入：" + mInput);

                        // The sequence is bumped before the call and passed as the request tag, so
                        // each chat request carries a distinct number.
                        dialog.requestSeq++;
                        // Reset before the call: the first reply parts may come before arun returns.
                        dialog.replyBuffer.setLength(0);
                        dialog.replyFinished = false;
                        dialog.chatInProgress = true;
                        int tempCode = dialog.llm.arun(mInput, dialog.requestSeq);
                        // A nonzero code means the request did not start.
                        if (tempCode != 0) {
                            Logger.error("VoiceAssistantDialogFragment", "SparkChain failed:\n" + tempCode);
                            dialog.chatInProgress = false;
                        }
                    }
                }
            } else {
                // The recognised text is stored on the task before either dispatch path reads it.
                VoiceAssistantTask.setContent(text);
                if (VoiceAssistantTask.getTaskCode() == 5) {
                    assistantDialog.W(false, false);
                } else {
                    // The task runs 1000 ms later on the main handler.
                    assistantDialog.mainHandler.postDelayed(new TaskRunnable(this, 13, VoiceAssistantTask), 1000);
                }
            }
            // The 60-second timeout restarts after every final sentence, whether a task matched or
            // not.
            assistantDialog.resetTimeout();
        }
        // End of the whole stream: both flags are cleared, as in onError.
        if (status == 3) {
            assistantDialog.asrRunning = false;
            assistantDialog.asrActive = false;
            Logger.debug("VoiceAssistantDialogFragment", "isEnd");
        }

    }

}
