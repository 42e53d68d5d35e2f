/*
 * Shortens a file name to at most the given number of base-name characters, keeping at most four
 * characters of extension, dot included.
 */
package unnamed;

public abstract class FileNameTruncator {
  
    public static String truncateName(int MAX_FILENAME_LENGTH, String in) {
        String fileName = in;
        int dotPos = fileName.lastIndexOf('.');
        if (dotPos != -1) {
            // The base is cut at the last dot or at the limit, whichever comes first; limit 5 and
            // "report.pdf2x" give "repor" plus ".pdf".
            String baseName = fileName.substring(0, (dotPos <= MAX_FILENAME_LENGTH ? dotPos : MAX_FILENAME_LENGTH)),
                extension = fileName.substring(dotPos);
        
            if (extension.length() > 4) {
                extension = extension.substring(0, 4);
            }
                
            fileName = baseName + extension;
        }
        else {
            fileName = fileName.substring(0, (fileName.length() < MAX_FILENAME_LENGTH ? fileName.length() : MAX_FILENAME_LENGTH));
        }
        return fileName;
    }
}
