/*
 * Plain mutable holder of a name, code, amount and enabled flag.
 */
package unnamed;

public final class Measurement {
    public String name;
    public String code;
    public double amount;
    public boolean enabled;
}
