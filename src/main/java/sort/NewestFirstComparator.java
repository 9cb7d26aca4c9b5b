package sort;

import java.io.File;
import java.util.Comparator;

/** Orders files newest first (kind 5), by last modification time. */
public final class NewestFirstComparator implements Comparator<File> {
    public final int kind;

    public NewestFirstComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File first, File second) {
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
