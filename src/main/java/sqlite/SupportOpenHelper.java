package sqlite;

/**
 * Opens the app database.
 */
public interface SupportOpenHelper {
    SupportDatabase getWritableDatabase();
}
