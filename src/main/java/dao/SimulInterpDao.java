package dao;

import app.dao.SimulInterpInsertAdapter;
import com.selviro.ai.database.FeatureAiDatabase;

/**
 * Access to simul_interp_info. The reads are written out where they run (TaskRunnable 6,
 * DatabaseTask 0); deletionAdapter is the delete-by-id adapter DatabaseTask 1 uses, insertionAdapter
 * inserts sessions (PostTask).
 */
public final class SimulInterpDao {
    public final FeatureAiDatabase database;
    public final SimulInterpInsertAdapter deletionAdapter;
    public final SimulInterpInsertAdapter insertionAdapter;

    public SimulInterpDao(FeatureAiDatabase database) {
        this.database = database;
        this.deletionAdapter = new SimulInterpInsertAdapter(database, 1);
        this.insertionAdapter = new SimulInterpInsertAdapter(database, 0);
    }
}
