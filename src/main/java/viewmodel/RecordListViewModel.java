package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.b0_2;

import core.RecordStoreHolder;

/** The saved recordings (ArrayList of record.RecordInfo, newest first). */
public class RecordListViewModel extends AndroidViewModel {
    public b0_2 records;

    public RecordListViewModel(Application application) {
        super(application);
        RecordStoreHolder.INSTANCE.init(application);
    }
}
