package core;

import app.speech.ValueCallback;
import record.RecordInfo;

/**
 * A record store job for RecordStore.EXECUTOR; the result goes to the callback (on that thread):
 * kind 1 all records (ArrayList), 2 the record `id` or null, 3 insert `arg` (RecordInfo) → its id,
 * 4 delete `id` → Boolean, 5 set the summary `arg` of `id` → Boolean.
 */
public final class RecordTask implements Runnable {
    public final RecordStore store;
    public final ValueCallback callback;
    public final int kind;
    public final long id;
    public final Object arg;

    public RecordTask(RecordStore store, ValueCallback callback, int kind) {
        this(store, callback, kind, -1L, null);
    }

    public RecordTask(RecordStore store, ValueCallback callback, int kind, long id, Object arg) {
        this.store = store;
        this.callback = callback;
        this.kind = kind;
        this.id = id;
        this.arg = arg;
    }

    @Override
    public final void run() {
        Object result;
        switch (kind) {
            case 1:
                result = store.queryAll();
                break;
            case 2:
                result = store.query(id);
                break;
            case 3:
                result = store.insert((RecordInfo) arg);
                break;
            case 4:
                result = store.delete(id);
                break;
            default:
                result = store.updateSummary(id, (String) arg);
        }
        if (callback != null) callback.onResult(result);
    }
}
