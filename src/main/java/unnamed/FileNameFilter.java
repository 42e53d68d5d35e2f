package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The entries of a backup folder that an archive import can use: visible files (a folder with
 * none of them is not offered for import).
 */
public final class FileNameFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return !name.startsWith(".") && new File(dir, name).isFile();
    }
}
