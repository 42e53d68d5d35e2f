/*
 * Holds one shared instance each of PrimaryFactory and SecondaryFactory, created once at class
 * initialization.
 */
package unnamed;

public abstract class ConverterFactories {
    public static final PrimaryFactory factoryA;
    public static final SecondaryFactory factoryB;

    static {
        factoryA = new PrimaryFactory();
        factoryB = new SecondaryFactory();
    }
}
