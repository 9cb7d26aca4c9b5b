package app.ui.callback;

import android.text.TextUtils;

import app.speech.TtsManagerHolder;
import app.user.InterpCacheViewModel;
import util.Logger;
import app.util.AppUtils;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.ui.SimulInterpActivity;

import java.util.ArrayList;

 /**
  * Merges streaming recognition and translation results into the view model's item list while
  * holding the view model's lock. Recording ends on error or on status 3.
  */
 public final class RtAsrResultCallback implements RTASRCallbacks {
	public final SimulInterpActivity activity;

	public RtAsrResultCallback(SimulInterpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(RTASR.RtAsrError rtAsrError, Object obj) {
		Logger.d("SparkChain", "errorcode:" + rtAsrError.getCode());
		Logger.d("SparkChain", "errortag:" + ((String) obj));
		// An error only resets local recording state and the timer.
		this.activity.recording = false;
		this.activity.cancelTimer();
	}

	@Override
	public final void onResult(RTASR.RtAsrResult rtAsrResult, Object obj) {
		String sid = rtAsrResult.getSid();
		Logger.d("SparkChain", "-----------------------------------");
		Logger.d("SparkChain", "data:" + rtAsrResult.getData());
		Logger.d("SparkChain", "RawResult:" + rtAsrResult.getRawResult());
		Logger.d("SparkChain", "data status:" + rtAsrResult.getStatus());
		Logger.d("SparkChain", "src:" + rtAsrResult.getTransResult().getSrc());
		Logger.d("SparkChain", "dst:" + rtAsrResult.getTransResult().getDst());
		Logger.d("SparkChain", "transstatus:" + rtAsrResult.getTransResult().getStatus());
		Logger.d("SparkChain", "sid:" + sid);
		Logger.d("SparkChain", "tag:" + obj);
		Logger.d("SparkChain", "-----------------------------------");
		int status = rtAsrResult.getStatus();
		int status2 = rtAsrResult.getTransResult().getStatus();
		// Status 1 updates the current item in place. Status 2 finalises it and advances
		// currentIndex, so the next partial result opens a new item.
		if (status > 0) {
			InterpCacheViewModel interpCacheViewModel = this.activity.viewModel;
			String data = rtAsrResult.getData();
			String str = this.activity.asrSrcLang;
			synchronized (interpCacheViewModel) {
				if (!TextUtils.isEmpty(sid) && status != 0 && !TextUtils.isEmpty(data)) {
					int size = interpCacheViewModel.items.size();
					Logger.d("SimulInterpViewModel", "size = " + size + " currentIndex " + interpCacheViewModel.currentIndex);
					SimulInterpListItem item = null;
					if (status == 1) {
						int index = interpCacheViewModel.currentIndex;
						SimulInterpListItem current;
						// currentIndex is 1-based. With 3 items and currentIndex 3, items[2] is
						// updated; with currentIndex 4, a new item is appended.
						if (index > 0 && size >= index) {
							current = (SimulInterpListItem) interpCacheViewModel.items.get(index - 1);
						} else {
							current = null;
						}
						if (current == null) {
							SimulInterpListItem added = new SimulInterpListItem(interpCacheViewModel.currentIndex, sid, data, "", str, "",
									System.currentTimeMillis());
							Logger.d("SimulInterpViewModel", "add new");
							interpCacheViewModel.items.add(added);
						} else {
							current.setSrc(data);
						}
						// A new list is published on every change, but the item objects inside it
						// are shared with items.
						interpCacheViewModel.getCache().k(new ArrayList(interpCacheViewModel.items));
					}
					if (status == 2) {
						String normalized = AppUtils.trimPunctuation(data);
						if (!AppUtils.isEmpty(normalized)) {
							int index = interpCacheViewModel.currentIndex;
							if (index > 0 && size >= index) {
								item = (SimulInterpListItem) interpCacheViewModel.items.get(index - 1);
								item.setSrc(normalized);
							}
							if (item == null) {
								SimulInterpListItem added = new SimulInterpListItem(interpCacheViewModel.currentIndex, sid, normalized, "", str, "",
										System.currentTimeMillis());
								interpCacheViewModel.items.add(added);
							}
							interpCacheViewModel.currentIndex++;
							interpCacheViewModel.getCache().k(new ArrayList(interpCacheViewModel.items));
						}
					}
				}
			}
		}
		if (status2 > 0) {
			InterpCacheViewModel interpCacheViewModel2 = this.activity.viewModel;
			String src = rtAsrResult.getTransResult().getSrc();
			String str2 = this.activity.asrSrcLang;
			String dst = rtAsrResult.getTransResult().getDst();
			String str3 = this.activity.asrDstLang;
			synchronized (interpCacheViewModel2) {
				if (!TextUtils.isEmpty(sid)) {
					if (status2 != 0) {
						if (!TextUtils.isEmpty(dst)) {
							if (status2 >= 1) {
								String normalize = AppUtils.trimPunctuation(dst);
								if (!AppUtils.isEmpty(normalize)) {
									// Translations always go to the last item, regardless of
									// currentIndex. With no item yet, one is opened for the
									// translated source, as a final recognition result does.
									if (interpCacheViewModel2.items.isEmpty()) {
										interpCacheViewModel2.items.add(new SimulInterpListItem(interpCacheViewModel2.currentIndex++, sid, src, "", str2, "",
												System.currentTimeMillis()));
									}
									SimulInterpListItem selected = (SimulInterpListItem) interpCacheViewModel2.items.get(interpCacheViewModel2.items.size() - 1);
									selected.setSrc(src);
									selected.setTranLang(str3);
									selected.setTran(normalize);
									interpCacheViewModel2.getCache().k(new ArrayList(interpCacheViewModel2.items));
								}
							}
						}
					}
				}
			}
		}
		// Only status 2 translations are spoken, and only while speaker output is on. The raw dst
		// is spoken, not the normalised text.
		if (status2 == 2 && this.activity.speakerOn) {
			TtsManagerHolder.INSTANCE.speak(rtAsrResult.getTransResult().getDst(), this.activity.asrDstLang);
		}
		// Status 3 ends recording the same way an error does.
		if (status == 3) {
			Logger.i(this.activity.tag, "isEnd");
			this.activity.recording = false;
			this.activity.cancelTimer();
		}
	}
}
