/*
 * A FileFilter that matches files by how their names end and, optionally, how they start,
 * lowercasing only the file name.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class ExtensionFileFilter implements FileFilter
{

    public final String[] extensions;
    /**
     * Null and empty prefixes both mean no prefix check; only the two-argument constructor sets
     * this field.
     */
    public String[] prefixes;

    public ExtensionFileFilter(final String[] extensions) {
        this.extensions = extensions;
    }
    
    public ExtensionFileFilter(final String[] extensions, final String[] filePrefixes) {
        this.extensions = extensions;
        this.prefixes = filePrefixes;
    }

    @Override
    public boolean accept(final File file) {
        // hidden entries are rejected, visible directories always pass,
        // regular files must match an extension (and a prefix when prefixes are set)
        boolean res = false;
        if (!file.isHidden()) {
            if (file.isDirectory()) {
                res = true;
            }
            if (file.isFile()) {
                for (final String ex : extensions) {

                    if (this.prefixes != null && this.prefixes.length > 0) {
                        // Only the file name is lowercased, so extensions and prefixes must be
                        // given in lower case; with {".jpg"} and {"img"}, "IMG_1.JPG" passes but
                        // "photo.jpg" does not.
                        if (file.getName().toLowerCase().endsWith(ex)) {
                            for(String prefix : this.prefixes)
                                if(file.getName().toLowerCase().startsWith(prefix))
                                    return true;
                        }
                    }
                    else if(file.getName().toLowerCase().endsWith(ex)) {
                        return true;
                    }
                }
            }
        }
        return res;
    }
}
