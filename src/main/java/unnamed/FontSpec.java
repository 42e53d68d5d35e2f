package unnamed;

/**
 * Font of a printed text: family name, weight and slant.
 */
public class FontSpec {
    public String name;
    /** Weight code as ConfigEntry.createTypeface reads it. */
    public int bold;
    public boolean italic;
}
