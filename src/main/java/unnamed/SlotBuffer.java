/*
 * ServiceWrapper subclass that only passes maxLength to its superclass.
 */
package unnamed;

public final class SlotBuffer extends ServiceWrapper
{

    public SlotBuffer(int maxLength)
    {
        super(maxLength);
    }
}
