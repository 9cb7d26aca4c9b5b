package record;

/**
 * One saved recording of the record store: the audio file, its language, length, time, the
 * transcript (one sentence a line) and the summary.
 */
public class RecordInfo {
    public long id;
    public String name;
    public String lang;
    public String path;
    public long durationMs;
    public long createTime;
    public String text;
    public String summary;
}
