/*
 * Receives streaming real-time recognition results for SimulInterpActivity and turns them into the
 * SimulInterpListItem rows kept in the activity's InterpCacheViewModel. Recognized text fills or
 * creates the row at currentIndex, translations fill the last row, and each change posts a copy of
 * items to getCache() for observers. List changes run while synchronized on the view model.
 * Translations are also spoken when the activity's speaker is on, and an end status or an error
 * stops recording and its timer.
 */
package app.ui.callback;

import android.text.TextUtils;

import app.speech.TtsManagerHolder;
import app.user.InterpCacheViewModel;
import app.util.AppUtils;
import util.Logger;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.data.SimulInterpListItem;
import com.selviro.ai.ui.SimulInterpActivity;

import java.util.ArrayList;

 public final class RtAsrResultCallback implements RTASRCallbacks {
	public final SimulInterpActivity activity;

	public RtAsrResultCallback(SimulInterpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(RTASR.RtAsrError error, Object tag) {
		Logger.debug("SparkChain", "errorcode:" + error.getCode());
		Logger.debug("SparkChain", "errortag:" + ((String) tag));
		this.activity.recording = false;
		this.activity.cancelTimer();
	}

	@Override
	public final void onResult(RTASR.RtAsrResult result, Object tag) {
		String sid = result.getSid();
		Logger.debug("SparkChain", "-----------------------------------");
		Logger.debug("SparkChain", "data:" + result.getData());
		Logger.debug("SparkChain", "RawResult:" + result.getRawResult());
		Logger.debug("SparkChain", "data status:" + result.getStatus());
		Logger.debug("SparkChain", "src:" + result.getTransResult().getSrc());
		Logger.debug("SparkChain", "dst:" + result.getTransResult().getDst());
		Logger.debug("SparkChain", "transstatus:" + result.getTransResult().getStatus());
		Logger.debug("SparkChain", "sid:" + sid);
		Logger.debug("SparkChain", "tag:" + tag);
		Logger.debug("SparkChain", "-----------------------------------");
		int status = result.getStatus();
		int transStatus = result.getTransResult().getStatus();
		if (status > 0) {
			InterpCacheViewModel interpCacheViewModel = this.activity.viewModel;
			String data = result.getData();
			String srcLang = this.activity.asrSrcLang;
			synchronized (interpCacheViewModel) {
				if (!TextUtils.isEmpty(sid) && status != 0 && !TextUtils.isEmpty(data)) {
					int size = interpCacheViewModel.items.size();
					Logger.debug("SimulInterpViewModel", "size = " + size + " currentIndex " + interpCacheViewModel.currentIndex);
					SimulInterpListItem item = null;
					// Status 1 rewrites the current row's source without advancing currentIndex,
					// and creates the row if it does not exist yet. currentIndex is 1-based: with
					// currentIndex 2 and 2 items, items[1] is updated, but with 1 item a new row
					// is appended.
					if (status == 1) {
						int index = interpCacheViewModel.currentIndex;
						SimulInterpListItem current;
						if (index > 0 && size >= index) {
							current = (SimulInterpListItem) interpCacheViewModel.items.get(index - 1);
						} else {
							current = null;
						}
						if (current == null) {
							SimulInterpListItem added = new SimulInterpListItem(interpCacheViewModel.currentIndex, sid, data, "", srcLang, "",
									System.currentTimeMillis());
							Logger.debug("SimulInterpViewModel", "add new");
							interpCacheViewModel.items.add(added);
						} else {
							current.setSrc(data);
						}
						// A new ArrayList is posted, so observers get a snapshot rather than the
						// list this callback keeps changing.
						interpCacheViewModel.getCache().setOrPostValue(new ArrayList(interpCacheViewModel.items));
					}
					// Status 2 settles the row after AppUtils.trimPunctuation and advances
					// currentIndex, so the next text starts a new row. For example, with
					// currentIndex 1 and no items, status 1 "hel" adds row 1 and status 1 "hello"
					// replaces its text. Status 2 "hello." then sets the trimmed text and moves
					// currentIndex to 2. Trimmed text that ends up empty changes nothing.
					if (status == 2) {
						String normalized = AppUtils.trimPunctuation(data);
						if (!AppUtils.isEmpty(normalized)) {
							int index = interpCacheViewModel.currentIndex;
							if (index > 0 && size >= index) {
								item = (SimulInterpListItem) interpCacheViewModel.items.get(index - 1);
								item.setSrc(normalized);
							}
							if (item == null) {
								SimulInterpListItem added = new SimulInterpListItem(interpCacheViewModel.currentIndex, sid, normalized, "", srcLang, "",
										System.currentTimeMillis());
								interpCacheViewModel.items.add(added);
							}
							interpCacheViewModel.currentIndex++;
							interpCacheViewModel.getCache().setOrPostValue(new ArrayList(interpCacheViewModel.items));
						}
					}
				}
			}
		}
		if (transStatus > 0) {
			InterpCacheViewModel interpCacheViewModel = this.activity.viewModel;
			String src = result.getTransResult().getSrc();
			String srcLang = this.activity.asrSrcLang;
			String dst = result.getTransResult().getDst();
			String dstLang = this.activity.asrDstLang;
			synchronized (interpCacheViewModel) {
				if (!TextUtils.isEmpty(sid)) {
					if (transStatus != 0) {
						if (!TextUtils.isEmpty(dst)) {
							if (transStatus >= 1) {
								String normalizedDst = AppUtils.trimPunctuation(dst);
								if (!AppUtils.isEmpty(normalizedDst)) {
									// Translations always go to the last item, regardless of
									// currentIndex. With no item yet, one is opened for the
									// translated source, as a final recognition result does.
									if (interpCacheViewModel.items.isEmpty()) {
										interpCacheViewModel.items.add(new SimulInterpListItem(interpCacheViewModel.currentIndex++, sid, src, "", srcLang, "",
												System.currentTimeMillis()));
									}
									SimulInterpListItem selected = (SimulInterpListItem) interpCacheViewModel.items.get(interpCacheViewModel.items.size() - 1);
									// Source, language and trimmed translation overwrite the row
									// each time, so a later translation for the same row replaces
									// the earlier one.
									selected.setSrc(src);
									selected.setTranLang(dstLang);
									selected.setTran(normalizedDst);
									interpCacheViewModel.getCache().setOrPostValue(new ArrayList(interpCacheViewModel.items));
								}
							}
						}
					}
				}
			}
		}
		// Only status-2 translations are spoken, and the untrimmed dst text is used.
		if (transStatus == 2 && this.activity.speakerOn) {
			TtsManagerHolder.manager.speak(result.getTransResult().getDst(), this.activity.asrDstLang);
		}
		// Status 3 ends the stream: recording stops and the timer is cancelled, as on error.
		if (status == 3) {
			Logger.info(this.activity.tag, "isEnd");
			this.activity.recording = false;
			this.activity.cancelTimer();
		}
	}
}
