package core;

/** The one record store. */
public final class RecordStoreHolder {
    public static final RecordStore INSTANCE = new RecordStore();
}
