/*
 * Routes a throttled click by mode. Mode 0 asks the AIHomeActivity for audio permission through an
 * AppCallbackDispatcher of kind 24. Any other mode opens AuthDeviceListActivity when
 * AppGlobals.e.c() is true, and otherwise passes a kind-13 CallbackDispatcher to its b method.
 */
package app.ui.callback;

import androidx.appcompat.widget.b0_2;
import app.dispatch.AppCallbackDispatcher;
import app.misc.ClickThrottleListener;
import app.util.AppGlobals;
import app.util.AppUtils;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.AuthDeviceListActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.ai.ui.base.BaseActivity;

 public final class ActivityAction extends ClickThrottleListener {
	public final int mode;
	public final BaseActivity activity;

	/**
	 * The activity must have the type the mode casts it to, or performClick throws
	 * ClassCastException.
	 */
	public ActivityAction(BaseActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void performClick() {
		switch (this.mode) {
			case 0:
				((AIHomeActivity) this.activity).requestAudioPermission(new AppCallbackDispatcher(24, this));
				return;
			default:
				b0_2 instance = AppGlobals.e;
				if (instance.c()) {
					AppUtils.startActivity((UserInfoActivity) this.activity, AuthDeviceListActivity.class);
					return;
				} else {
					instance.b(new CallbackDispatcher(13, this));
					return;
				}
		}
	}
}
