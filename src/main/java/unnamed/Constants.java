/*
 * Holds two shared instances, each built with the code 11.
 */
package unnamed;

public final class Constants {
    public static final BitmapPrintFactory DEFAULT_PRINT_FACTORY = new BitmapPrintFactory(11);
    public static final ObjectSerializer SERIALIZER = new ObjectSerializer(11);
}
