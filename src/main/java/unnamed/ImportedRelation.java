package unnamed;

/** Links an imported line (child) to its parent line by their item uuids. */
public final class ImportedRelation {
    public final String childUuid;
    public final String parentUuid;

    public ImportedRelation(String childUuid, String parentUuid) {
        this.childUuid = childUuid;
        this.parentUuid = parentUuid;
    }
}
