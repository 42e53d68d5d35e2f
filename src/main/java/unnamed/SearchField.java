package unnamed;

/**
 * The product fields a text search looks in (PosRepository.buildSearchWhere).
 */
public enum SearchField {
    NAME,
    CODE,
    LOCATION,
    SWW,
    SHOP_CODE
}
