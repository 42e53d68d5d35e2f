/*
 * CollectionFactory whose create never returns: every branch throws a ConstructionException
 * carrying the stored message and code 4, so the kind given to the constructor does not change the
 * outcome.
 */
package unnamed;

public final class ErrorThrower implements CollectionFactory {
    public final int kind;
    public final String message;

    public ErrorThrower(String message, final int kind) {
        this.kind = kind;
        this.message = message;
    }

    @Override
    public final Object create() {
        switch (kind) {
            case 0:
                throw new ConstructionException(message, 4);
            case 1:
                throw new ConstructionException(message, 4);
            case 2:
                throw new ConstructionException(message, 4);
            default:
                throw new ConstructionException(message, 4);
        }
    }
}
