package util;

import java.io.File;
import java.io.FileFilter;

/** Log directory entries worth listing: regular, non-empty files. */
public final class LogFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile() && file.length() > 0;
    }
}
