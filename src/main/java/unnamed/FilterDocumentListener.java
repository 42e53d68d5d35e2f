package unnamed;

import java.util.Set;

/**
 * Host of a document filter dialog (DialogFilterCompletionDocument, DialogFilterTemplate): the
 * parent fragment is told each change of the filter as it is made.
 */
public interface FilterDocumentListener {
    /** Type codes chosen; several codes when "all" was chosen. */
    void onDocTypesChanged(int[] docTypes);

    /** True when any completer was chosen, false for the signed-in one. */
    void onCompleterChanged(boolean anyCompleter);

    /** Customer (contractor) filter; -1, -1 clears it. */
    void onFilterChanged(int id, int position);

    /** Date filter tags (ViewFilter labels). */
    void onDateFiltersChanged(Set filters);
}
