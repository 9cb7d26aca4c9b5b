/*
 * Receives streaming recognition callbacks for VoiceAssistantDialog. It turns each finished
 * sentence either into a voice-assistant task or into an LLM chat request. onResult shows results
 * on the UI thread as they arrive. On status 2 it scores the sentence against each key in
 * TaskStore.manager.tasks. It takes a contained key with strategy 1 at once; otherwise it keeps
 * the best edit-distance similarity of at least 0.5. With no match it stops recognition and sends
 * a prefixed prompt to the dialog's LLM. With a match it runs the task or closes the dialog. Both
 * status 3 and onError clear the dialog's recognition flags.
 */
package app.dialog2;

import android.text.TextUtils;

import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.data.VoiceAssistantTask;

import app.speech.SettingsHolder;
import app.speech.TaskStore;
import app.task.TaskRunnable;
import app.util.AppUtils;
import assistant.VoiceAssistantTaskManager;
import util.Logger;

import java.util.Map;
import java.util.Set;

/**
 * 实时语音转写回调：最终结果先匹配语音助手任务，匹配不到时交给大模型对话
 */
public final class VoiceResultHandler implements RTASRCallbacks {
    /**
     * Every callback reads and writes this dialog's public fields; this class keeps no state of
     * its own.
     */
    public final VoiceAssistantDialog assistantDialog;

    public VoiceResultHandler(VoiceAssistantDialog voiceAssistantDialog) {
        this.assistantDialog = voiceAssistantDialog;
    }

    @Override
    public final void onError(RTASR.RtAsrError error, Object tag) {
        Logger.info("SparkChain", "errorcode:" + error.getCode());
        Logger.info("SparkChain", "errortag:" + tag);
        // Both flags drop on an error, just as on status 3, so the session counts as ended.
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
        if (status > 0 && assistantDialog.isAdded()) {
            final String asr = AppUtils.trimPunctuation(text);
            if (!AppUtils.isEmpty(asr)) {
                assistantDialog.requireActivity().runOnUiThread(new TaskRunnable(this, 12, asr));
            }
        }
        // Only a finished sentence is matched or sent on; partial results are only shown.
        if (status == 2) {
            VoiceAssistantTaskManager taskManager = TaskStore.manager;
            VoiceAssistantTask matchedTask = null;
            // Empty text skips matching and leaves matchedTask null, so the chat branch is taken.
            // That branch sends nothing for null or empty text.
            if (!AppUtils.isEmpty(text)) {
                float maxSimilarity = 0.0f;
                for (Map.Entry entry : (Set<Map.Entry>) taskManager.tasks.entrySet()) {
                    VoiceAssistantTask candidate = (VoiceAssistantTask) entry.getValue();
                    String key = (String) entry.getKey();
                    // A key found inside the text wins only for strategy 1, and it ends the loop,
                    // replacing even a fuzzy match from an earlier entry. With any other strategy,
                    // the key is scored like the rest.
                    if (text.contains(key) && candidate.getStrategy() == 1) {
                        matchedTask = candidate;
                        break;
                    }
                    float similarity;
                    if (key == null) {
                        similarity = 0;
                    } else {
                        // 编辑距离
                        int textLength = text.length();
                        int keyLength = key.length();
                        // distance[i][j] is the edit distance between the first i chars of text and
                        // the first j chars of the key. Row 0 and column 0 hold the cost against
                        // an empty prefix.
                        int[][] distance = new int[textLength + 1][keyLength + 1];
                        for (int i = 0; i <= textLength; i++) {
                            distance[i][0] = i;
                        }
                        for (int j = 0; j <= keyLength; j++) {
                            distance[0][j] = j;
                        }
                        for (int i = 1; i <= textLength; i++) {
                            for (int j = 1; j <= keyLength; j++) {
                                char ch1 = text.charAt(i - 1);
                                char ch2 = key.charAt(j - 1);
                                int substitutionCost = ch1 == ch2 ? 0 : 1;
                                int[] candidates = new int[3];
                                int[] row = distance[i];
                                int[] previousRow = distance[i - 1];
                                int insertion = row[j - 1] + 1;
                                candidates[0] = previousRow[j - 1] + substitutionCost;
                                candidates[1] = insertion;
                                candidates[2] = previousRow[j] + 1;
                                int minValue = Integer.MAX_VALUE;
                                for (int k = 0; k < 3; k++) {
                                    int value = candidates[k];
                                    if (minValue > value) {
                                        minValue = value;
                                    }
                                }
                                row[j] = minValue;
                            }
                        }
                        // Similarity is 1 minus the distance divided by the longer length. For
                        // example, text abc against key abd has distance 1, giving 1 - 1/3 ≈ 0.67.
                        similarity = 1f - (float) distance[textLength][keyLength] / Math.max(text.length(), key.length());
                        System.out.println("相似度：" + similarity);
                    }
                    // The strict comparison keeps the earlier entry on a tie. A best score below
                    // 0.5, such as 0.4, still matches nothing.
                    if (similarity > maxSimilarity && similarity >= 0.5f) {
                        maxSimilarity = similarity;
                        matchedTask = candidate;
                    }
                    Logger.info("VoiceAssistantTaskManager", "keyStr = " + text + " targetStr " + key + " tempSimilarity " + similarity);
                }
            }
            if (matchedTask == null) {
                if (assistantDialog.isAdded()) {
                    // Recognition stops whenever no task matches, even when no chat request is
                    // started afterwards.
                    assistantDialog.stopAsr();
                    final VoiceAssistantDialog dialog = assistantDialog;
                    final LLM llm = dialog.llm;
                    if (llm == null) {
                        Logger.error("VoiceAssistantDialogFragment", "startChat failed,please setLLMConfig before!");
                    } else if (dialog.chatInProgress) {
                        Logger.error("VoiceAssistantDialogFragment", "session not finished");
                    } else if (text != null && !TextUtils.isEmpty(text)) {
                        String input = text;
                        // Text containing 天气 gets the saved location address appended after the
                        // prefixed text. Other text gets only the 简略回答 prefix.
                        String locationSuffix = " 当前位置：" + SettingsHolder.settings.location.getAddressStr();
                        if (input.contains("天气")) {
                            input = "简略回答 " + input + locationSuffix;
                        } else {
                            input = "简略回答 " + input;
                        }
                        Logger.info("VoiceAssistantDialogFragment", "用户输入：" + input);

                        dialog.requestSeq++;
                        // Reset before the call: the first reply parts may come before arun returns.
                        dialog.replyBuffer.setLength(0);
                        dialog.replyFinished = false;
                        dialog.chatInProgress = true;
                        int code = dialog.llm.arun(input, dialog.requestSeq);
                        // A nonzero code means the request did not start.
                        if (code != 0) {
                            Logger.error("VoiceAssistantDialogFragment", "SparkChain failed:\n" + code);
                            dialog.chatInProgress = false;
                        }
                    }
                }
            } else {
                // The recognized sentence is stored on the task before the task runs or the dialog
                // closes.
                matchedTask.setContent(text);
                // Task code 5 closes the dialog at once. Any other task is posted to the main
                // thread after 1000 ms as TaskRunnable code 13.
                if (matchedTask.getTaskCode() == 5) {
                    assistantDialog.dismissSafely(false, false);
                } else {
                    assistantDialog.mainHandler.postDelayed(new TaskRunnable(this, 13, matchedTask), 1000);
                }
            }
            // Each finished sentence, matched or not, restarts the dialog's 60-second timeout.
            assistantDialog.resetTimeout();
        }
        // Status 3 ends the session, so both flags are cleared as in onError.
        if (status == 3) {
            assistantDialog.asrRunning = false;
            assistantDialog.asrActive = false;
            Logger.debug("VoiceAssistantDialogFragment", "isEnd");
        }
    }
}
