package unnamed;

public final class UuidBinding {
    /**
     * Reads the source and destination UUIDs from a ValueMap row under the keys UuidSrc and
     * UuidDst.
     */
    public final String sourceUuid;
    public final String destUuid;

    public UuidBinding(ValueMap row) {
        this.sourceUuid = row.getString("UuidSrc");
        this.destUuid = row.getString("UuidDst");
        row.getInteger("TypWiazania");
    }
}
