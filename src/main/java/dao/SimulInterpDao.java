package dao;

import app.dao.SimulInterpInsertAdapter;
import com.selviro.ai.database.FeatureAiDatabase;

/**
 * Access to simul_interp_info. The reads are written out where they run (TaskRunnable 6,
 * DatabaseTask 0); `insertAdapter` is the delete-by-id adapter DatabaseTask 1 uses, rowAdapter
 * inserts sessions (PostTask).
 */
public final class SimulInterpDao {
    public final FeatureAiDatabase database;
    public final SimulInterpInsertAdapter insertAdapter;
    public final SimulInterpInsertAdapter rowAdapter;

    public SimulInterpDao(FeatureAiDatabase database) {
        this.database = database;
        this.insertAdapter = new SimulInterpInsertAdapter(database, 1);
        this.rowAdapter = new SimulInterpInsertAdapter(database, 0);
    }
}
