/*
 * One object serves many callback interfaces, and kind chooses both what target holds and what
 * each callback does with it. Every switch casts target to the type its kind expects, so a
 * dispatcher built with a mismatched pair fails with ClassCastException when the callback fires.
 * Kinds cover screen results (finishing activities, tip dialogs, phone-code labels), auth and
 * payment outcomes, saved interpretation caches and streamed LLM replies for VoiceAssistantDialog.
 * Default branches take every kind not named in their switch.
 */
package app.ui.callback;

import android.content.Intent;
import android.util.Log;

import app.dialog2.ConfirmCallback;
import app.dialog2.SearchTextListener;
import app.dialog2.VoiceAssistantDialog;
import app.misc.Prefs;
import app.speech.AuthCallback;
import app.speech.SettingsHolder;
import app.speech.SpeechSettings;
import app.speech.TtsManagerHolder;
import app.speech.ValueCallback;
import app.user.AiDrawViewModel;
import app.user.InterpCacheViewModel;
import app.user.PayCountdownTimer;
import app.user.PayResultCallback;
import app.user.UserViewCallback;
import util.Logger;
import app.widget.support.Dispatcher;
import app.util.AppGlobals;
import app.util.AppUtils;
import com.iflytek.sparkchain.core.LLMCallbacks;
import com.iflytek.sparkchain.core.LLMError;
import com.iflytek.sparkchain.core.LLMEvent;
import com.iflytek.sparkchain.core.LLMResult;
import com.selviro.ai.data.ASRData;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.OrderInfo;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.AuthDeviceListActivity;
import com.selviro.ai.ui.AuthPayActivity;
import com.selviro.ai.ui.BindPhoneActivity;
import com.selviro.ai.ui.EditEmailActivity;
import com.selviro.ai.ui.EditPhoneActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.RegisterActivity;
import com.selviro.ai.ui.RetrievePasswordActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.aitrans.R;

import java.util.ArrayList;

 public final class CallbackDispatcher implements AuthCallback, AppCallback, ConfirmCallback, UserViewCallback, SearchTextListener, LLMCallbacks, PayResultCallback, ValueCallback {
	/**
	 * Read by the switch in every callback except the LLM ones, which always treat target as a
	 * VoiceAssistantDialog.
	 */
	public int kind;
	/**
	 * Object the callbacks act on; its type depends on kind, e.g. a Dispatcher for kind 0 or an
	 * ActivityAction for the default success and error paths used by kind 13.
	 */
	public final Object target;

	public CallbackDispatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}


	@Override
	public final void onResult(Object obj) {
		int i = this.kind;
		Object obj2 = this.target;
		switch (i) {
			// Kind 16 pushes the recognized ASRData into the AiDrawViewModel's liveRecords.
			case 16:
				ASRData aSRData = (ASRData) obj;
				((AiDrawViewModel) obj2).liveRecords.setOrPostValue(aSRData);
				return;
			// Kind 17 checks an order: a null order is logged, status "1" completes payment, and
			// any other status changes nothing.
			case 17:
				OrderInfo orderInfo = (OrderInfo) obj;
				if (orderInfo == null) {
					Logger.error("AuthPayViewModel", "checkOrderPayState error");
					return;
				} else if ("1".equals(orderInfo.getStatus())) {
					// On a paid order the view model is marked finished before the result goes
					// out, and its checkTimer is cancelled afterwards.
					PayCountdownTimer payCountdownTimer = (PayCountdownTimer) obj2;
					payCountdownTimer.viewModel.finished = true;
					payCountdownTimer.callback.onResult(orderInfo);
					payCountdownTimer.viewModel.checkTimer.cancel();
					return;
				} else {
					return;
				}
			// Any other kind treats obj as the id of a saved record. The simul_interp_cache
			// preference is emptied, items cleared and currentIndex reset to 1, the first slot
			// RtAsrResultCallback reads as items[currentIndex - 1]. An empty list is then posted
			// so observers show no rows.
			default:
				Logger.debug("SimulInterpViewModel", "数据已保存 id = " + ((Long) obj));
				InterpCacheViewModel interpCacheViewModel = (InterpCacheViewModel) obj2;
				Prefs.getInstance().putString("simul_interp_cache", "");
				interpCacheViewModel.items.clear();
				interpCacheViewModel.currentIndex = 1;
				interpCacheViewModel.getCache().setOrPostValue(new ArrayList<>());
				return;
		}
	}

	@Override
	public final void onCancel() {
		switch (kind) {
			case 2:
				((PayCallback) target).activity.finish();
				return;
			case 5:
				((EditEmailActivity) ((MultiCallback) target).target).finish();
				return;
			case 6:
				((EditPasswordResultCallback) target).activity.finish();
				return;
			case 7:
				((EditPhoneActivity) ((MultiCallback) target).target).finish();
				return;
			default:
				return;
		}
	}

	@Override
	public final void onSearchTextChanged(String phoneCode) {
		switch (kind) {
			case 8:
				EditPhoneActivity editPhoneActivity = (EditPhoneActivity) target;
				editPhoneActivity.binding.tvPhoneCode.setText("+" + phoneCode);
				return;
			case 9:
				LoginActivity loginActivity = (LoginActivity) target;
				loginActivity.binding.tvPhoneCode.setText("+" + phoneCode);
				return;
			case 10:
				RegisterActivity registerActivity = (RegisterActivity) target;
				registerActivity.binding.countryCode.setText("+" + phoneCode);
				return;
			default:
				RetrievePasswordActivity retrievePasswordActivity = (RetrievePasswordActivity) target;
				retrievePasswordActivity.binding.areaCodeText.setText("+" + phoneCode);
				return;
		}
	}

	@Override
	public final void onFailure() {
		switch (kind) {
			case 4:
				BindPhoneActivity bindPhoneActivity = (BindPhoneActivity) target;
				String message = bindPhoneActivity.getString(R.string.modification_failed);
				bindPhoneActivity.showTipDialog(message, null);
				return;
			case 14:
				UserInfoActivity userInfoActivity = ((UserInfoMediaCallback) target).activity;
				String deleteMessage = userInfoActivity.getString(R.string.delete_account_fail);
				userInfoActivity.showMessageDialog(deleteMessage, null);
				return;
			default:
				Logger.error("AuthPayViewModel", "checkOrderPayState error");
				return;
		}
	}

	@Override
	public final void onOtherAction() {
	}

	@Override
	public final void onSuccess() {
		switch (kind) {
			case 0:
				Dispatcher dispatcher = (Dispatcher) target;
				AIHomeActivity aIHomeActivity = (AIHomeActivity) dispatcher.secondary;
				aIHomeActivity.dismissLoadingDialog();
				((AIHomeActivity) dispatcher.secondary).runWhenAuthorized((AppCallback) dispatcher.primary);
				return;
			default:
				AppUtils.startActivity((UserInfoActivity) ((ActivityAction) target).activity, AuthDeviceListActivity.class);
				return;
		}
	}

	@Override
	public final void onSuccess(Object result) {
		switch (kind) {
			case 4:
				CommonResponse commonResponse = (CommonResponse) result;
				if (commonResponse.getErrorCode() == 0) {
					BindPhoneActivity bindPhoneActivity = (BindPhoneActivity) target;
					String message = bindPhoneActivity.getString(R.string.modification_successful);
					MultiCallback multiCallback = new MultiCallback(1, this);
					bindPhoneActivity.showTipDialog(message, multiCallback);
					return;
				}
				BindPhoneActivity bindPhoneActivity2 = (BindPhoneActivity) target;
				String codeString = ResponseCode.getCodeString(bindPhoneActivity2, commonResponse.getErrorCode());
				bindPhoneActivity2.showTipDialog(codeString, null);
				return;
			default:
				Boolean deleted = (Boolean) result;
				UserInfoActivity userInfoActivity = ((UserInfoMediaCallback) target).activity;
				String deleteMessage = userInfoActivity.getString(R.string.delete_account_success);
				MultiCallback toLogin = new MultiCallback(11, this);
				userInfoActivity.showMessageDialog(deleteMessage, toLogin);
				return;
		}
	}

	@Override
	public final void onError(int errorCode) {
		switch (kind) {
			case 0:
				Dispatcher dispatcher = (Dispatcher) target;
				AIHomeActivity aIHomeActivity = (AIHomeActivity) dispatcher.secondary;
				aIHomeActivity.dismissLoadingDialog();
				if (errorCode == 102) {
					((AIHomeActivity) dispatcher.secondary).getString(R.string.license_used);
					((AIHomeActivity) dispatcher.secondary).showAuthFailDialog();
				} else {
					((AIHomeActivity) dispatcher.secondary).getString(R.string.auth_fail);
					((AIHomeActivity) dispatcher.secondary).showAuthFailDialog();
				}
				((AppCallback) dispatcher.primary).onCancel2();
				return;
			default:
				ActivityAction action = (ActivityAction) target;
				Intent intent = new Intent((UserInfoActivity) action.activity, AuthPayActivity.class);
				SpeechSettings speechSettings = SettingsHolder.settings;
				intent.putExtra("device_name", speechSettings.email);
				intent.putExtra("device_mac", (String) AppGlobals.e.b);
				intent.putExtra("device_bid", speechSettings.avatarUrl);
				intent.putExtra("device_pid", speechSettings.phone);
				((UserInfoActivity) action.activity).startActivity(intent);
				return;
		}
	}

	@Override
	public final void openAiDraw() {
	}

	@Override
	public final void onConfirm() {
		switch (kind) {
			case 2:
				((PayCallback) target).activity.finish();
				return;
			case 3:
				((AuthPayActivity) target).finishPayment();
				return;
			case 5:
				((EditEmailActivity) ((MultiCallback) target).target).finish();
				return;
			case 6:
				((EditPasswordResultCallback) target).activity.finish();
				return;
			case 7:
				((EditPhoneActivity) ((MultiCallback) target).target).finish();
				return;
			default:
				((SimulInterpActivity) target).finish();
				return;
		}
	}


	@Override
	public final void onLLMError(LLMError error, Object tag) {
		Logger.debug("VoiceAssistantDialogFragment", "onLLMError\n");
		Logger.debug("VoiceAssistantDialogFragment", "onLLMError sid:" + error.getSid());
		Logger.error("VoiceAssistantDialogFragment", "errCode:" + error.getErrCode() + "errDesc:" + error.getErrMsg());
		((VoiceAssistantDialog) target).chatInProgress = false;
	}

	@Override
	public final void onLLMEvent(LLMEvent event, Object tag) {
		Logger.debug("VoiceAssistantDialogFragment", "onLLMEvent\n");
		Log.w("VoiceAssistantDialogFragment", "onLLMEvent: " + event.getEventID() + " " + event.getEventMsg());
	}

	@Override
	public final void onLLMResult(LLMResult result, Object tag) {
		if (((VoiceAssistantDialog) target).requestSeq == ((Integer) tag).intValue()) {
			Logger.debug("VoiceAssistantDialogFragment", "onLLMResult sid:" + result.getSid());
			String content = result.getContent();
			Logger.error("VoiceAssistantDialogFragment", "onLLMResult:" + content);
			int status = result.getStatus();
			// Only non-empty chunks are buffered, can trigger speech and reset the dialog's
			// timeout.
			if (!AppUtils.isEmpty(content)) {
				((VoiceAssistantDialog) target).replyBuffer.append(content);
				// Speech starts once more than 15 characters are buffered, or at the end of a short reply
				if (((VoiceAssistantDialog) target).replyBuffer.length() > 15 && ((VoiceAssistantDialog) target).replyFinished) {
					// replyFinished marks that speech has started; after that each new chunk is
					// spoken alone. For example, "Hello, " (7 chars) followed by "how are you?"
					// brings the buffer to 19, so the whole buffer is spoken and the flag is set.
					// A later "Fine." is then spoken by itself.
					TtsManagerHolder.manager.speak(content, ((VoiceAssistantDialog) target).language);
				} else if (((VoiceAssistantDialog) target).replyBuffer.length() > 15 && !((VoiceAssistantDialog) target).replyFinished) {
					((VoiceAssistantDialog) target).replyFinished = true;
					TtsManagerHolder.manager.speak(((VoiceAssistantDialog) target).replyBuffer.toString(), ((VoiceAssistantDialog) target).language);
				} else if (((VoiceAssistantDialog) target).replyBuffer.length() <= 15 && status == 2) {
					TtsManagerHolder.manager.speak(((VoiceAssistantDialog) target).replyBuffer.toString(), ((VoiceAssistantDialog) target).language);
				}
				((VoiceAssistantDialog) target).resetTimeout();
			}
			// Status 2 ends the reply: token usage is logged and chatInProgress cleared.
			if (status == 2) {
				Logger.error("VoiceAssistantDialogFragment", "completionTokens:" + result.getCompletionTokens() + "promptTokens:" + result.getPromptTokens() + "totalTokens:" + result.getTotalTokens());
				((VoiceAssistantDialog) target).chatInProgress = false;
			}
		}
	}
}
