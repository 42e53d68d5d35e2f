package unnamed;

/**
 * Type of a field of the exchange structures (ValueMap, DataArray). The XML and JSON packet
 * codecs switch on the ordinal, so the order is part of the protocol.
 */
public enum FieldType {
    IDENTIFIER,
    DATE,
    BIGDECIMAL,
    BOOLEAN,
    INTEGER,
    STRING,
    STRUCT,
    TABLE,
    BYTEA
}
