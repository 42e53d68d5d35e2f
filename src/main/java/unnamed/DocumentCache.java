package unnamed;

import java.util.ArrayList;

/**
 * List of rows loaded from the database (PosRepository): items is the list the wrapper holds
 * (delegate), so both names reach the same elements.
 */
public final class DocumentCache extends ServiceWrapper {
    public final ArrayList items;
    public CacheSession vatRates;

    public DocumentCache(int kind) {
        super(kind);
        this.items = (ArrayList) this.delegate;
    }

    /** The gastronomy service types of the products (GastroTransition rows). */
    public DocumentCache(QueryResult cursor, CacheSession vatRates) throws DataException3 {
        this(29);
        this.vatRates = vatRates;
        while (cursor.next()) {
            addItem(new GastroTransitionMapper(cursor.readRow()));
        }
    }

    public final void add(Object item) {
        addItem(item);
    }

    public final int size() {
        return items.size();
    }

    public final Object get(int index) {
        return items.get(index);
    }

    /** The lot control profile with this external id, or null (a list of getLotControlProfiles). */
    public final LotControlProfile findLotByExternalId(String externalId) {
        for (Object item : items) {
            LotControlProfile profile = (LotControlProfile) item;
            if (externalId == null ? profile.externalId == null : externalId.equals(profile.externalId)) {
                return profile;
            }
        }
        return null;
    }
}
