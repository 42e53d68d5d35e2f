/*
 * Allocates two parallel arrays of the given size, for values and handlers, with every entry
 * starting null.
 */
package unnamed;

public final class SlotArrays
{
  public final Object[] values;
  public final SlotHandler[] handlers;

  public SlotArrays(int size, SlotConfig minimumState)
  {
    this.values = new Object[size];
    this.handlers = new SlotHandler[size];
  }
}
