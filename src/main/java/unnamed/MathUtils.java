package unnamed;

public abstract class MathUtils
{
    /**
     * Rounds a float to an int
     *
     * @param floatValue A float
     * @return An int
     */
    public static int round(float floatValue)
    {
        // NaN has no int value, and Math.round would quietly give 0 for it.
        if (Float.isNaN(floatValue))
        {
            Checks.failArgument("Cannot round NaN value.");
            // Fallback in case failArgument returns without throwing.
            return 0;
        }
        return Math.round(floatValue);
    }
}
