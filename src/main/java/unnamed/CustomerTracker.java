package unnamed;

import java.util.ArrayList;

/**
 * Units of measure (UnitName rows) loaded by PosRepository.getUnitNames and kept as its cache
 * while valid.
 */
public final class CustomerTracker {
    public final ArrayList items = new ArrayList();
    public final boolean cacheAllLan;
    public boolean valid = true;

    public CustomerTracker(QueryResult queryResult, boolean cacheAllLan) throws Exception {
        this.cacheAllLan = cacheAllLan;
        while (queryResult.next()) {
            items.add(new UnitNameRecord(queryResult.readRow(), true));
        }
    }

    /** The unit whose external id (or, failing that, name) is code; null when there is none. */
    public final UnitNameRecord find(String code) {
        if (code == null) {
            return null;
        }
        for (Object item : items) {
            UnitNameRecord unit = (UnitNameRecord) item;
            if (code.equals(unit.externalId)) {
                return unit;
            }
        }
        for (Object item : items) {
            UnitNameRecord unit = (UnitNameRecord) item;
            if (code.equalsIgnoreCase(unit.name)) {
                return unit;
            }
        }
        return null;
    }

    public final UnitNameRecord findUnitName(String code) {
        return find(code);
    }

    public final UnitNameRecord findById(int unitNameId) {
        for (Object item : items) {
            UnitNameRecord unit = (UnitNameRecord) item;
            if (unit.unitNameId == unitNameId) {
                return unit;
            }
        }
        return null;
    }
}
