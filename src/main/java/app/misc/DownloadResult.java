/*
 * Pairs the downloaded file with whether its whole body was written. The file is null when the
 * download failed before the file was created.
 */
package app.misc;

import java.io.File;

public final class DownloadResult {
    public final boolean success;
    public final File file;

    public DownloadResult(File file, boolean success) {
        this.file = file;
        this.success = success;
    }
}
