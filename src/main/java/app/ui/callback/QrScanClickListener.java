/*
 * Click handler for the QR-scan screen: mode 0 closes the activity, and any other mode opens the
 * system picker for images.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import com.selviro.ai.ui.QRCodeScanActivity;

public final class QrScanClickListener implements View.OnClickListener {
    public final int mode;
    public final QRCodeScanActivity activity;

    public QrScanClickListener(QRCodeScanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The picked image comes back to the activity's onActivityResult under request
                // code 2.
                activity.startActivityForResult(intent, 2);
                break;
        }
    }
}
