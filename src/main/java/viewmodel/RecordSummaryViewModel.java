package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import app.util.AnyThreadLiveData;

import core.RecordTask;
import core.RecordStore;
import core.RecordStoreHolder;
import record.RecordInfo;

/**
 * One recording with its summary: recordLiveData (RecordInfo, or null when absent), summaryLiveData
 * (String), progressLiveData (playback ms) and the status LiveData of a summary request
 * (summaryState: 0 running, 1 done, 2 failed).
 */
public class RecordSummaryViewModel extends AndroidViewModel {
    public AnyThreadLiveData recordLiveData;
    public AnyThreadLiveData summaryLiveData;
    public AnyThreadLiveData progressLiveData;
    private AnyThreadLiveData statusLiveData;
    public long recordId = -1L;
    public String sourceText;
    public int summaryState = -1;

    public RecordSummaryViewModel(Application application) {
        super(application);
        RecordStoreHolder.INSTANCE.init(application);
    }

    public AnyThreadLiveData getStatusLiveData() {
        if (statusLiveData == null) statusLiveData = new AnyThreadLiveData();
        return statusLiveData;
    }

    /** The record read from the store. */
    public void onRecordLoaded(RecordInfo info) {
        sourceText = info == null ? null : info.text;
        if (recordLiveData != null) recordLiveData.setOrPostValue(info);
        if (info != null && info.summary != null && !info.summary.isEmpty() && summaryLiveData != null) {
            summaryLiveData.setOrPostValue(info.summary);
        }
    }

    /** A summary received: shown and kept with the record. */
    public void onSummary(String summary) {
        if (summaryLiveData != null) summaryLiveData.setOrPostValue(summary);
        RecordStore.EXECUTOR.execute(new RecordTask(RecordStoreHolder.INSTANCE, null, 5, recordId, summary));
    }
}
