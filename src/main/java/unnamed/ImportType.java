package unnamed;

/**
 * Sections of the reference-data import; ImportTask runs them in this order and switches on the
 * ordinal.
 */
public enum ImportType {
    PRODUCT_DEFAULTS_PARAMS,
    SHOP_INFO_PARAMS,
    DOCUMENT_PARAMS,
    STORES,
    OPERATOR_PROFILES,
    OPERATORS,
    UNIT_NAMES,
    PRODUCT_GROUPS,
    BARCODE_FORMATS,
    DOC_NUMBER_FORMATS,
    VAR_RATES,
    COUNTRIES,
    LOT_PROFILES,
    FRACTIONS_DRS
}
