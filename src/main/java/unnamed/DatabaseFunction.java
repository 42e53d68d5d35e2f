package unnamed;

/** Work run against the transport event database; apply receives the SQLiteDatabase. */
public interface DatabaseFunction {
    Object apply(Object database);
}
