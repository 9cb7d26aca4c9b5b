package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.b0_2;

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
    public b0_2 recordLiveData;
    public b0_2 summaryLiveData;
    public b0_2 progressLiveData;
    private b0_2 statusLiveData;
    public long recordId = -1L;
    public String sourceText;
    public int summaryState = -1;

    public RecordSummaryViewModel(Application application) {
        super(application);
        RecordStoreHolder.INSTANCE.init(application);
    }

    public b0_2 getStatusLiveData() {
        if (statusLiveData == null) statusLiveData = new b0_2();
        return statusLiveData;
    }

    /** The record read from the store. */
    public void onRecordLoaded(RecordInfo info) {
        sourceText = info == null ? null : info.text;
        if (recordLiveData != null) recordLiveData.k(info);
        if (info != null && info.summary != null && !info.summary.isEmpty() && summaryLiveData != null) {
            summaryLiveData.k(info.summary);
        }
    }

    /** A summary received: shown and kept with the record. */
    public void onSummary(String summary) {
        if (summaryLiveData != null) summaryLiveData.k(summary);
        RecordStore.EXECUTOR.execute(new RecordTask(RecordStoreHolder.INSTANCE, null, 5, recordId, summary));
    }
}
