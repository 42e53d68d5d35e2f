/*
 * A single shared zero Decimal serves as the default amount.
 */
package unnamed;

/** Default amount values. */
public final class Amounts {
    private Amounts() {
    }

    public static final Decimal DEFAULT = new Decimal(0);
}
