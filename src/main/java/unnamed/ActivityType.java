package unnamed;

/**
 * The screens (BaseActivity subclasses) the app can be restored to; see BaseActivity.getRestoreRoute.
 */
public enum ActivityType {
    MAIN_ACTIVITY,
    MENU_ACTIVITY,
    CHANGELOG_ACTIVITY,
    COMPLEMENT_ACTIVITY,
    CUSTOMER_LIST_ACTIVITY,
    DOCUMENT_BROWSE_ACTIVITY,
    DOCUMENT_EDIT_ACTIVITY,
    DOCUMENT_START_ACTIVITY,
    IMPORT_TEMPLATE_ACTIVITY
}
