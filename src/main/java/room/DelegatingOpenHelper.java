package room;

import sqlite.SupportOpenHelper;

/**
 * An open helper that wraps another one.
 */
public interface DelegatingOpenHelper {
    SupportOpenHelper getDelegate();
}
