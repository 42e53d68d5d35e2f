package unnamed;

/**
 * Groups of the documents menu (MenuMainFragment, section DOCUMENTS_GROUP): documents of
 * suppliers, of recipients and product documents.
 */
public enum DocumentGroup {
    SUPPLIERS,
    RECIPIENT,
    PRODUCTS
}
