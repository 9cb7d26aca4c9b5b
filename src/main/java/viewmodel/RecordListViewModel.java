package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.b0_2;

import core.TaskExecutorHolder;

/** The saved recordings (ArrayList of record.RecordInfo, newest first). */
public class RecordListViewModel extends AndroidViewModel {
    public b0_2 records;

    public RecordListViewModel(Application application) {
        super(application);
        TaskExecutorHolder.INSTANCE.init(application);
    }
}
