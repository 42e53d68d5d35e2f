package unnamed;

/**
 * These are a set of hints that you may pass to Writers to specify their behavior.
 */
public enum EncodeHint {

    /**
     * Specifies what degree of error correction to use.
     */
    ERROR_CORRECTION,

    /**
     * Specifies what character encoding to use where applicable.
     */
    CHARACTER_SET,

    /**
     * Specifies the matrix shape for Data Matrix.
     */
    DATA_MATRIX_SHAPE,

    /**
     * Specifies whether to use compact mode for Data Matrix.
     */
    DATA_MATRIX_COMPACT,

    /**
     * Specifies a minimum barcode size.
     */
    MIN_SIZE,

    /**
     * Specifies a maximum barcode size.
     */
    MAX_SIZE,

    /**
     * Specifies margin to use when generating the barcode.
     */
    MARGIN,

    /**
     * Specifies whether to use compact mode for PDF417
     */
    PDF417_COMPACT,

    /**
     * Specifies what compaction mode to use for PDF417
     */
    PDF417_COMPACTION,

    /**
     * Specifies the minimum and maximum number of rows and columns for PDF417
     */
    PDF417_DIMENSIONS,

    /**
     * Specifies whether to automatically insert ECIs for PDF417
     **/
    PDF417_AUTO_ECI,

    /**
     * Specifies the required number of layers for an Aztec code.
     */
    AZTEC_LAYERS,

    /**
     * Specifies the exact version of QR code to be encoded.
     */
    QR_VERSION,

    /**
     * Specifies the QR code mask pattern to be used.
     */
    QR_MASK_PATTERN,

    /**
     * Specifies whether to use compact mode for QR code.
     */
    QR_COMPACT,

    /**
     * Specifies whether the content is in GS1 format.
     */
    GS1_FORMAT,

    /**
     * Forces which code set will be used for Code-128.
     */
    FORCE_CODE_SET,

    /**
     * Forces the encoding of a C40 segment in Code-128.
     */
    FORCE_C40,

    /**
     * Specifies whether to use compact mode for Code-128 code.
     */
    CODE128_COMPACT,
}
