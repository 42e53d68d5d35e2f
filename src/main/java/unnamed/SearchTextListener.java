package unnamed;

/**
 * Told each time the text of a search field changes.
 */
public interface SearchTextListener {
    void onSearchTextChanged(String text);
}
