package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.b0_2;

import record.RecordRepository;

/**
 * The recording screen's state: recordState, elapsedTime and voiceLevel are made (and fed by the
 * repository) by the screen; getRecordStatus() holds the transcript lines.
 */
public class RecordViewModel extends AndroidViewModel {
    public final RecordRepository repository;
    public b0_2 recordState;
    public b0_2 elapsedTime;
    public b0_2 voiceLevel;
    private final b0_2 recordStatus = new b0_2();

    public RecordViewModel(Application application) {
        super(application);
        repository = new RecordRepository(application);
        repository.textCallback = new LiveDataSetter(recordStatus, 1);
    }

    public b0_2 getRecordStatus() {
        return recordStatus;
    }

    @Override
    protected void onCleared() {
        repository.discard();
    }
}
