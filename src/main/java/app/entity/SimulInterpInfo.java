package app.entity;

/**
 * One saved simultaneous interpretation session (a row of simul_interp_info); data is the JSON
 * list of its SimulInterpListItem rows.
 */
public final class SimulInterpInfo {
    public long id;
    public String title;
    public String srcLanguage;
    public String tranLanguage;
    public long startTime;
    public long endTime;
    public String data;
}
