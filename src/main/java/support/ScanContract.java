package support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Launches the QR scan screen and returns its SCAN_RESULT text (null when there is none).
 */
public final class ScanContract extends ActivityResultContract<Intent, String> {
    public final int kind;
    public final Activity activity;

    public ScanContract(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public String parseResult(int resultCode, Intent intent) {
        return intent == null ? null : intent.getStringExtra("SCAN_RESULT");
    }
}
