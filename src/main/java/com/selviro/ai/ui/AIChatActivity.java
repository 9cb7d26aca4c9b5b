/*
 * Chat screen that sends typed text to a language-model session held by LlmChatViewModel and shows
 * the conversation in a RecyclerView. initData wires the view model's live data to this activity
 * once per view model and starts the session, and initListener binds the buttons. sendMessage
 * starts a request only when none is running. onStop stops the session and resets the input
 * controls, cancelling any pending hide task on the main-thread handler.
 */
package com.selviro.ai.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.speech.SettingsHolder;

import app.ui.callback.AIChatActionClickListener;
import app.ui.callback.AIChatClickListener;
import app.ui.callback.AIChatRunnable;
import app.ui.callback.ChatListenTimer;
import app.ui.callback.MultiCallback;
import app.ui.callback.DispatchingObserver;

import app.ui.adapter.ChatListAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeEditText;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.AIChatBinding;

import app.dialog2.MessageDialogFragment;

import app.dispatch.EventDispatcher;

import util.Logger;

import chat.ChatSession;

import app.decode.TaggedAdapter;

import androidx.lifecycle.ViewModelProvider;

import app.input.DensityUtils;

import androidx.viewbinding.ViewBinding;

import app.user.LlmChatViewModel;
import app.util.AnyThreadLiveData;

public class AIChatActivity extends BaseActivity<AIChatBinding> {

	public final MessageDialogFragment messageDialog = new MessageDialogFragment();

	public LlmChatViewModel viewModel;
	public ChatListAdapter adapter;

	public long sessionStartTime;
	/**
	 * Bound to the main looper, so runnables such as hideRunnable run on the UI thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final AIChatRunnable tickRunnable = new AIChatRunnable(this, 0);
	public final ChatListenTimer hideRunnable = new ChatListenTimer(29, this);

	@Override
	public final void onStop() {
		super.onStop();
		// Stopping here ends any running request when the screen leaves view.
		viewModel.llmSession.stop();
		resetInputState();
	}

	@Override
	public final ViewBinding createBinding() {
		View view = getLayoutInflater().inflate(R.layout.activity_ai_chat, null, false);
		// missingId is advanced before each lookup, so on failure it holds the first view not
		// found. For example, if iv_clear is absent the chain stops there and the exception names
		// iv_clear.
		int missingId = R.id.cl_title_bar;
		if (Logger.findChildViewById(view, R.id.cl_title_bar) != null) {
			missingId = R.id.et_input;
			ShapeEditText etInput = (ShapeEditText) Logger.findChildViewById(view, R.id.et_input);
			if (etInput != null) {
				missingId = R.id.iv_back;
				ImageView ivBack = (ImageView) Logger.findChildViewById(view, R.id.iv_back);
				if (ivBack != null) {
					missingId = R.id.iv_clear;
					ImageView ivClear = (ImageView) Logger.findChildViewById(view, R.id.iv_clear);
					if (ivClear != null) {
						missingId = R.id.iv_listen;
						ImageView ivListen = (ImageView) Logger.findChildViewById(view, R.id.iv_listen);
						if (ivListen != null) {
							missingId = R.id.iv_send;
							ImageView ivSend = (ImageView) Logger.findChildViewById(view, R.id.iv_send);
							if (ivSend != null) {
								missingId = R.id.lav_listen;
								LottieAnimationView lavListen = (LottieAnimationView) Logger.findChildViewById(view, R.id.lav_listen);
								if (lavListen != null) {
									missingId = R.id.ll_bottom_bar;
									// cl_title_bar, ll_bottom_bar and tv_title are only checked
									// for presence; they are not passed to the binding.
									if (Logger.findChildViewById(view, R.id.ll_bottom_bar) != null) {
										missingId = R.id.ll_listen;
										LinearLayout llListen = (LinearLayout) Logger.findChildViewById(view, R.id.ll_listen);
										if (llListen != null) {
											missingId = R.id.rv_conv;
											RecyclerView rvConv = (RecyclerView) Logger.findChildViewById(view, R.id.rv_conv);
											if (rvConv != null) {
												missingId = R.id.tv_time;
												TextView tvTime = (TextView) Logger.findChildViewById(view, R.id.tv_time);
												if (tvTime != null) {
													missingId = R.id.tv_title;
													if (Logger.findChildViewById(view, R.id.tv_title) != null) {
														return new AIChatBinding((ConstraintLayout) view, etInput, ivBack, ivClear,
																ivListen, ivSend, lavListen, llListen, rvConv, tvTime);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when some lookup returned null.
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public final void initData() {
		viewModel = new ViewModelProvider(this).get(LlmChatViewModel.class);
		// The view model outlives activity re-creation, so the live data and its producer callback
		// are created once and later instances only re-observe.
		if (viewModel.liveResponse == null) {
			viewModel.liveResponse = new AnyThreadLiveData();
			viewModel.llmSession.responseCallback = new DispatchingObserver(3, viewModel);
		}
		// Observers use this activity as lifecycle owner, so they detach when it is destroyed.
		viewModel.liveResponse.observe(this, new TaggedAdapter(28, this));
		if (viewModel.liveCode == null) {
			viewModel.liveCode = new AnyThreadLiveData();
			viewModel.asrManager.resultCallback = new MultiCallback(16, viewModel);
		}
		viewModel.liveCode.observe(this, new EventDispatcher(20, this));
		// init runs on every initData call, including after re-creation.
		viewModel.llmSession.init();
	}

	@Override
	public final void initListener() {
		// The integer picks which action each shared listener class performs.
		binding.ivBack.setOnClickListener(new AIChatClickListener(this, 0));
		binding.ivClear.setOnClickListener(new AIChatClickListener(this, 1));
		binding.ivSend.setOnClickListener(new AIChatActionClickListener(this, 0));
		binding.ivListen.setOnClickListener(new AIChatActionClickListener(this, 1));
		binding.lavListen.setOnClickListener(new AIChatActionClickListener(this, 2));
	}

	@Override
	public final void initView() {
		DensityUtils.transparentStatusBar(getWindow());
		DensityUtils.setLightStatusBar(getWindow(), true);

		adapter = new ChatListAdapter(1);
		binding.rvConv.setLayoutManager(new LinearLayoutManager(this));
		binding.rvConv.setAdapter(adapter);
		// Fixed size with no item animator, so updates redraw rows without change animations.
		binding.rvConv.setHasFixedSize(true);
		binding.rvConv.setItemAnimator(null);
	}

	public final void sendMessage(String content) {
		// While a reply is running, the user gets a toast and the text stays in the field.
		if (viewModel.llmSession.running) {
			Logger.warn(tag, "session not finished");
			Logger.showToast(this, getString(R.string.ai_running_tip));
			return;
		}

		// The addition runs before string conversion: time 1000 ms and hash 5 give "1006", and the
		// user message is then stored under "1005".
		String sessionId = System.currentTimeMillis() + 1 + content.hashCode() + "";
		ChatSession session = viewModel.llmSession;
		boolean started;
		synchronized (session) {
			started = true;
			// Set under the session lock before arun, so a send that checks running after this
			// point is turned away.
			session.running = true;
			// weather questions get the current location appended
			String location = " \u5f53\u524d\u4f4d\u7f6e\uff1a" + SettingsHolder.settings.location.getAddressStr();
			String prompt = content.contains("\u5929\u6c14") ? content + location : content;
			int code = session.llm.arun(prompt, sessionId);
			// A nonzero code clears running again so the next send is not blocked, and the input
			// text is kept for a retry.
			if (code != 0) {
				Logger.warn("AIChatModelImplIf", "chat failed: " + code);
				session.running = false;
				started = false;
			}
			// Added under the lock the reply waits on, so the answer never comes before the question.
			if (started) viewModel.llmSession.appendMessage(0, Long.parseLong(sessionId) - 1 + "", content);
		}
		if (started) {
			// Cleared outside the lock, and only when the request started.
			binding.etInput.setText("");
		}
	}

	public final void resetInputState() {
		// Re-enables the text field, turns off the listen icon and hides the listen panel.
		// Removing hideRunnable stops a pending hide from firing later.
		binding.etInput.setEnabled(true);
		binding.ivListen.setSelected(false);
		binding.llListen.setVisibility(View.GONE);
		handler.removeCallbacks(hideRunnable);
	}
}
