/*
 * A plain mutable holder for a count, an object, an offset, a scale and a flag, with no behavior.
 */
package unnamed;

public final class ValueHolder3
{
    public int count;
    public Object value;
    public float offset;
    public float scale;
    public boolean flag;
}
