package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import app.util.AnyThreadLiveData;

import record.RecordRepository;

/**
 * The recording screen's state: recordState, elapsedTime and voiceLevel are made (and fed by the
 * repository) by the screen; getTranscriptLines() holds the transcript lines.
 */
public class RecordViewModel extends AndroidViewModel {
    public final RecordRepository repository;
    public AnyThreadLiveData recordState;
    public AnyThreadLiveData elapsedTime;
    public AnyThreadLiveData voiceLevel;
    private final AnyThreadLiveData transcriptLines = new AnyThreadLiveData();

    public RecordViewModel(Application application) {
        super(application);
        repository = new RecordRepository(application);
        repository.textCallback = new LiveDataSetter(transcriptLines, 1);
    }

    public AnyThreadLiveData getTranscriptLines() {
        return transcriptLines;
    }

    @Override
    protected void onCleared() {
        repository.discard();
    }
}
