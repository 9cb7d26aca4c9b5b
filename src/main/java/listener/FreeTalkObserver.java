/*
 * Routes one observed value into FreeTalkActivity, with kind choosing the branch. A talk on/off
 * flag swaps the static icon for a running animation and locks the language controls. A row list
 * refreshes the adapter and scrolls to the newest row. A heard-text update only stamps
 * lastActionTime. A dictation state is stored in pendingState, and 0 stops a running view model.
 */
package listener;

import android.view.View;

import com.selviro.ai.ui.FreeTalkActivity;

import java.util.List;

import androidx.lifecycle.Observer;

/**
 * Free talk observers: 0 talk on/off, 1 the rows, 2 text heard, 3 dictation state.
 */
public final class FreeTalkObserver implements Observer<Object> {
    public final FreeTalkActivity activity;
    public final int kind;

    public FreeTalkObserver(FreeTalkActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        FreeTalkActivity a = activity;
        switch (kind) {
            case 0: {
                // Only the Integer 1 counts as on; null, 0 or a value of any other type turns
                // talking off.
                boolean on = Integer.valueOf(1).equals(value);
                a.binding.ivFreeTalk.setVisibility(on ? View.INVISIBLE : View.VISIBLE);
                a.binding.lavFreeTalk.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
                if (on) a.binding.lavFreeTalk.playAnimation();
                else a.binding.lavFreeTalk.cancelAnimation();
                a.binding.ivVoiceLevel.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
                a.binding.llLanguageSelect.setAlpha(on ? 0.5f : 1.0f);
                a.binding.llLanguageIn.setEnabled(!on);
                a.binding.llLanguageOut.setEnabled(!on);
                a.binding.ivChange.setEnabled(!on);
                return;
            }
            case 1: {
                List list = (List) value;
                a.conversationAdapter.setList(list);
                if (!list.isEmpty()) a.binding.rvConv.smoothScrollToPosition(list.size() - 1);
                return;
            }
            case 2:
                a.lastActionTime = System.currentTimeMillis();
                return;
            default:
                a.pendingState = (Integer) value;
                // A 0 state stops the view model only while it reports running, so a repeated 0
                // doesn't call stop again.
                if (a.pendingState == 0 && a.viewModel.running) a.viewModel.stop();
        }
    }
}
