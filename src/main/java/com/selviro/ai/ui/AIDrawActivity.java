/*
 * Image-generation screen: typed prompts go to an image LLM created in initData. Prompts and
 * generation placeholders are kept in the view model's drawItemsById map and shown in a
 * RecyclerView. sessionFinished marks whether a request is in flight: sendMessage sets it false
 * before calling arun and back to true when the call fails. onStop saves the items and resets the
 * listen controls, and onDestroy stops the LLM.
 */
package com.selviro.ai.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.RunnableDispatcher;
import app.ui.callback.AIDrawClickListener;
import app.ui.callback.DrawActionClickListener;
import app.ui.callback.DrawLlmCallbacks;
import callback.DrawRunnable;
import app.ui.callback.CallbackDispatcher;

import app.ui.adapter.ChatListAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeEditText;
import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMFactory;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import databinding.AIDrawBinding;

import app.dialog2.MessageDialogFragment;
import app.dialog2.PermissionDialogFragment;

import app.dispatch.EventDispatcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import util.Logger;

import androidx.lifecycle.ViewModelProvider;

import app.input.DensityUtils;

import androidx.viewbinding.ViewBinding;

import app.user.AiDrawViewModel;
import app.util.AnyThreadLiveData;

public class AIDrawActivity extends BaseActivity<AIDrawBinding> {

	public final MessageDialogFragment messageDialog = new MessageDialogFragment();
	public final PermissionDialogFragment permissionDialog = new PermissionDialogFragment();

	public AiDrawViewModel viewModel;
	public ChatListAdapter adapter;

	public LLM llm;
	public long startTime;
	/**
	 * Volatile so a change made on another thread is seen by sendMessage; it starts true so the
	 * first send is allowed.
	 */
	public volatile boolean sessionFinished = true;
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final RunnableDispatcher scrollToBottomRunnable = new RunnableDispatcher(7, this);
	public final DrawRunnable hideRunnable = new DrawRunnable(0, this);

	/**
	 * One callback object is kept and registered on the LLM created in initData.
	 */
	public final DrawLlmCallbacks llmCallbacks = new DrawLlmCallbacks(this);

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// llm is null when initData never ran.
		if (llm == null) {
			Logger.warn(tag, "startChat failed,please setLLMConfig before!");
		} else {
			llm.stop();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Items are saved on every stop, so the list is stored each time the screen leaves view.
		viewModel.saveItems();
		resetInputState();
	}

	@Override
	public final ViewBinding createBinding() {
		View view = getLayoutInflater().inflate(R.layout.activity_ai_draw, null, false);
		// Same lookup chain as the chat screen: missingId holds the first view not found and goes
		// into the exception message.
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
														return new AIDrawBinding((ConstraintLayout) view, etInput, ivBack, ivClear,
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
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public final void initData() {
		viewModel = new ViewModelProvider(this).get(AiDrawViewModel.class);
		// This observer is attached before restoreItems is called.
		viewModel.getLiveItems().observe(this, new DrawLlmCallbacks(this));
		// Created once per view model; later activity instances only re-observe.
		if (viewModel.liveRecords == null) {
			viewModel.liveRecords = new AnyThreadLiveData();
			viewModel.asrManager.resultCallback = new CallbackDispatcher(16, viewModel);
		}
		viewModel.liveRecords.observe(this, new EventDispatcher(21, this));
		viewModel.restoreItems();
		// A new 1024 by 1024 image generator is created on each initData call and given
		// llmCallbacks.
		llm = LLMFactory.imageGeneration(1024, 1024);
		llm.registerLLMCallbacks(llmCallbacks);
	}

	@Override
	public final void initListener() {
		binding.ivBack.setOnClickListener(new AIDrawClickListener(this, 0));
		binding.ivClear.setOnClickListener(new AIDrawClickListener(this, 1));
		binding.ivSend.setOnClickListener(new DrawActionClickListener(this, 0));
		// adapter is created in initView, so that must run before this method or this line
		// fails.
		adapter.itemListener = new DrawLlmCallbacks(this);
		binding.ivListen.setOnClickListener(new DrawActionClickListener(this, 1));
		binding.lavListen.setOnClickListener(new DrawActionClickListener(this, 2));
	}

	@Override
	public final void initView() {
		DensityUtils.transparentStatusBar(getWindow());
		DensityUtils.setLightStatusBar(getWindow(), true);

		// Adapter mode 0 here, against 1 on the chat screen.
		adapter = new ChatListAdapter(0);
		binding.rvConv.setLayoutManager(new LinearLayoutManager(this));
		binding.rvConv.setAdapter(adapter);
		binding.rvConv.setHasFixedSize(true);
		binding.rvConv.setItemAnimator(null);
	}

	public final void sendMessage(String content) {
		if (llm == null) {
			Logger.warn(tag, "startChat failed,please setLLMConfig before!");
			return;
		}
		if (!sessionFinished) {
			Logger.warn(tag, "session not finished");
			Logger.showToast(this, getString(R.string.ai_running_tip));
			return;
		}
		// Null or empty input returns without starting anything; whitespace-only text still
		// passes.
		if (content == null || TextUtils.isEmpty(content)) {
			return;
		}

		Logger.info(tag, "用户输入：" + content);

		String sessionId = System.currentTimeMillis() + 1 + content.hashCode() + "";
		// Set before arun, so a second tap during the call is rejected.
		sessionFinished = false;

		int code = llm.arun(content, sessionId);
		if (code != 0) {
			Logger.warn(tag, "SparkChain failed:\n" + code);
			// Failure restores the flag so the user can retry; the prompt stays in the field.
			sessionFinished = true;
		} else {
			// The prompt item uses sessionId minus one, and the placeholder is added under
			// sessionId itself, so the two keys differ. For example, time 2000 and hash 10 give
			// sessionId "2011" and prompt item "2010".
			String itemId = Long.parseLong(sessionId) - 1 + "";
			AIChatListItem item = new AIChatListItem(itemId, 0, content);
			LinkedHashMap items = viewModel.drawItemsById;
			// LinkedHashMap keeps insertion order. If the key already exists, put replaces the
			// value but keeps the old position.
			items.put(itemId, item);
			// A fresh ArrayList copy is posted, so observers get a new list rather than the map's
			// live values view.
			viewModel.getLiveItems().setOrPostValue(new ArrayList<>(items.values()));
			viewModel.addDrawItem(sessionId, "", getString(R.string.generating_content));
			binding.etInput.setText("");
		}
	}

	/**
	 * Unlike the chat screen, this leaves the text field's enabled state unchanged.
	 */
	public final void resetInputState() {
		binding.ivListen.setSelected(false);
		binding.llListen.setVisibility(View.GONE);
		handler.removeCallbacks(hideRunnable);
	}
}
