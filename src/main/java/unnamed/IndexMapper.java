/*
 * Treats its argument as an Integer index into mapper and returns that element cast to ValueMap.
 * Every kind takes the same path, so kind does not change the result, and a non-Integer argument
 * fails with ClassCastException.
 */
package unnamed;

public final class IndexMapper implements Transformer2 {
    public final int kind;
    public final DataArray mapper;

    public IndexMapper(DataArray mapper, int kind) {
        this.kind = kind;
        this.mapper = mapper;
    }

    @Override
    public final Object transform(Object arg) {
        int idx = kind;
        DataArray m = mapper;
        Integer n = (Integer) arg;
        switch (idx) {
            case 0:
                return (ValueMap) m.get(n);
            case 1:
                return (ValueMap) m.get(n);
        }
        return (ValueMap) m.get(n);
    }
}
