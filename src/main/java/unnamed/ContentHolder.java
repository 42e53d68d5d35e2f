package unnamed;

/**
 * Gives the synchronization-time store (MultiRoleHandler role 18) the database whose
 * DataExchangeProperties config group keeps the times.
 */
public final class ContentHolder {
    public final PosRepository content;

    public ContentHolder(PosRepository content) {
        this.content = content;
    }
}
