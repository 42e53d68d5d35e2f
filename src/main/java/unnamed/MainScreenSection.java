/*
 * Lists the sections that the main screen can show.
 */
package unnamed;

public enum MainScreenSection {
    MAIN,
    DOCUMENTS_WITH_TYPE,
    DOCUMENTS_GROUP,
    DOCUMENTS,
    COMPLEMENT,
    INVENT,
    TEMPLATES;

    MainScreenSection() {
    }
}
