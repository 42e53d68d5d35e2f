package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * State of the dialog that lists the used libraries by licence (AboutAppClickListener builds and
 * shows it): the libraries grouped by licence, the page being built, the heading of each block,
 * the page colour (-1 until resolved) and the dialog's context, builder, web view and dialog.
 */
public final class LicensesDialog {
    public HashMap<LicenseInfo, List<LibraryEntry>> licenses;
    public StringBuilder html;
    public String noticesTitle;
    public int backgroundColor;
    public Object context;
    public Object dialogBuilder;
    public Object webView;
    public Object dialog;

    /** Adds the library to the list of its licence. */
    public void addLibrary(LibraryEntry library) {
        List<LibraryEntry> list = licenses.get(library.license);
        if (list == null) {
            list = new ArrayList<>();
            licenses.put(library.license, list);
        }
        list.add(library);
    }
}
