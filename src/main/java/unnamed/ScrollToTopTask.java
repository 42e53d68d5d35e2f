/*
 * Thunk that scrolls the list to its first position only when the count source reports at least
 * one item, and that returns null.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToTopTask implements Thunk {
  public final ItemCountSource source;
  public final RecyclerView list;

  public ScrollToTopTask(final ItemCountSource source, final RecyclerView list) {
    this.source = source;
    this.list = list;
  }

  @Override
  public Object invoke() {
    if (source.getItemCount() > 0) {
      list.scrollToPosition(0);
    }

    return null;
  }
}
