/*
 * Holds the saved-recordings LiveData and prepares the shared record store with the application
 * when built.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import app.util.AnyThreadLiveData;

import core.RecordStoreHolder;

/** The saved recordings (ArrayList of record.RecordInfo, newest first). */
public class RecordListViewModel extends AndroidViewModel {
    /**
     * Not created here; whoever observes it must assign it before loading starts, or loaded
     * results are dropped.
     */
    public AnyThreadLiveData records;

    public RecordListViewModel(Application application) {
        super(application);
        RecordStoreHolder.INSTANCE.init(application);
    }
}
