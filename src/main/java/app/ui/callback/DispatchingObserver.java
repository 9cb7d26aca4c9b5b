package app.ui.callback;

import android.view.View;

import app.entity.SimulInterpInfo;
import app.speech.ValueCallback;
import app.user.LlmChatViewModel;
import app.user.SimpleConvViewModel;
import app.user.SimulInterpViewModel;
import app.util.AnyThreadLiveData;
import com.selviro.ai.data.SimulInterpInfoListItem;
import com.selviro.ai.ui.VoiceTranslationActivity;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;

/**
 * Acts as both a LiveData Observer and a ValueCallback, and kind decides what type its target is.
 * onResult uses kind to pick the target's class and pushes the result into it. Kind 3 forwards a
 * list to an LLM chat view model, kind 4 converts interpretation records into list items, and any
 * other kind hands one record to SimulInterpViewModel.handleInfo. onChanged ignores kind and
 * always treats target as a VoiceTranslationActivity whose conversation list it refreshes. The
 * kind must match the target's class, or the cast throws ClassCastException.
 */
public final class DispatchingObserver implements Observer<Object>, ValueCallback {
    public final int kind;
    public final Object target;

    public DispatchingObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 3: {
                LlmChatViewModel self = (LlmChatViewModel) target;
                List newItems = (List) result;
                self.liveResponse.setOrPostValue(newItems);
                break;
            }
            case 4: {
                java.util.List<com.selviro.ai.data.SimulInterpInfoListItem> transformed = new java.util.ArrayList<>();
                SimpleConvViewModel self = (SimpleConvViewModel) target;
                // Each SimulInterpInfo becomes one SimulInterpInfoListItem with its id, title,
                // both languages, start time and end time copied, and input order is kept. An
                // empty result posts an empty list.
                for (SimulInterpInfo source : (List<SimulInterpInfo>) result) {
                    // This local target shadows the field. Inside the loop it is the new item,
                    // while self keeps the view model.
                    com.selviro.ai.data.SimulInterpInfoListItem target = new com.selviro.ai.data.SimulInterpInfoListItem();
                    target.setId(source.id);
                    target.setTitle(source.title);
                    target.setSrcLanguage(source.srcLanguage);
                    target.setTranLanguage(source.tranLanguage);
                    target.setStartTime(source.startTime);
                    target.setEndTime(source.endTime);
                    transformed.add(target);
                }
                // listState is created on first use, so the transformed list always has a holder
                // to go to.
                if (self.listState == null) self.listState = new AnyThreadLiveData();
                self.listState.setOrPostValue(transformed);
                break;
            }
            default: {
                final SimulInterpViewModel self = (SimulInterpViewModel) target;
                SimulInterpInfo record = (SimulInterpInfo) result;
                SimulInterpViewModel.handleInfo(self, record);
                break;
            }
        }
    }

    @Override
    public void onChanged(Object result) {
        VoiceTranslationActivity self = (VoiceTranslationActivity) target;
        List newItems = (List) result;
        // With an empty list the adapter keeps its previous items and only visibility changes.
        if (newItems.isEmpty()) {
            self.binding.llNoRecord.setVisibility(View.VISIBLE);
            self.binding.rvConv.setVisibility(View.INVISIBLE);
            return;
        }

        self.binding.llNoRecord.setVisibility(View.INVISIBLE);
        self.binding.rvConv.setVisibility(View.VISIBLE);
        self.adapter.submitList(newItems);

        int newCount = newItems.size();
        // The list scrolls only when the size changes. Going from 5 to 6 items scrolls to 6, and a
        // refresh that still has 6 items does not.
        if (self.count != newCount) {
            self.count = newCount;
            self.binding.rvConv.smoothScrollToPosition(self.count);
        }
    }
}
