package prompts;

import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.aitrans.R;

import java.util.List;

import app.dialog2.ConfirmCallback;
import app.dispatch.ActionDispatcher;
import app.ui.callback.ActionCallback;
import app.widget.support.Dispatcher;

/**
 * Confirm of the AI home permission tip: shows the permission banner and asks for the permissions;
 * ActionDispatcher 10 hands the outcome to the callback. Cancelling counts as a refusal.
 */
public final class PermissionPrompt implements ConfirmCallback {
    public final AIHomeActivity activity;
    public final List<String> permissions;
    public final ActionCallback callback;
    public final int kind;

    public PermissionPrompt(AIHomeActivity activity, List<String> permissions, ActionCallback callback, int kind) {
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        AIHomeActivity.showPermissionDialog(activity, activity.getString(R.string.voice_assistant_permission_prompt));
        new Dispatcher(activity).permissions(permissions.toArray(new String[0])).request(new ActionDispatcher(this, 10, callback));
    }

    @Override
    public void onCancel() {
        callback.onReject();
    }
}
