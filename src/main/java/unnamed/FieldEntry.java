package unnamed;

/**
 * One named, typed field of a ValueMap.
 */
public final class FieldEntry {
    public FieldType type;
    public Object value;
    public String name;
}
