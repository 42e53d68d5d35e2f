/*
 * Reads three fields from a MultiRoleHandler record into final values: two integers through
 * readIntegerField and a string through readStringField, each resolved with the given ValueMap.
 * Any read failure propagates out of the constructor as an Exception.
 */
package unnamed;

public final class ValueText {
    public final int meaning;
    public final int kind;
    public final String text;

    public ValueText(MultiRoleHandler obj, ValueMap env) throws Exception {
        this.meaning = MultiRoleHandler.readIntegerField(obj, "ZNACZENIE", env);
        this.kind = MultiRoleHandler.readIntegerField(obj, "", env);
        this.text = MultiRoleHandler.readStringField(obj, "TEKST", env);
    }

    @Override
    public final String toString() {
        return String.format("", this.meaning, this.kind, this.text);
    }
}
