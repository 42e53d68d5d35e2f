/*
 * Adapter observer that scrolls a RecyclerView to one preference, found by the object when one is
 * given and otherwise by key. Every change callback runs the same lookup, and the observer
 * unregisters itself each time that lookup starts.
 */
package unnamed;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

public final class PreferenceAdapterObserver extends DataObserverBase {
   public final SelectableAdapter adapter;
   public final RecyclerView recyclerView;
   public final Preference preference;
   public final String key;

   @Override
   public final void onChanged() {
      this.updateSelection();
   }

   @Override
   public final void onStateRestorationPolicyChanged() {
      this.updateSelection();
   }

   @Override
   public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
      this.updateSelection();
   }

   @Override
   public final void onItemRangeChanged(int positionStart, int itemCount) {
      this.updateSelection();
   }

   @Override
   public final void onItemRangeInserted(int positionStart, int itemCount) {
      this.updateSelection();
   }

   @Override
   public final void onItemRangeRemoved(int positionStart, int itemCount) {
      this.updateSelection();
   }

   public final void updateSelection() {
      // The observer removes itself before searching, so it is removed even when the lookup finds
      // nothing.
      this.adapter.unregisterObserver(this);
      int position;
      // The preference object takes precedence; the key is used only when no preference was given.
      if (this.preference != null) {
         position = this.adapter.findPosition(this.preference);
      } else {
         position = this.adapter.findPositionByKey(this.key);
      }

      // A result of -1 means the item is not in the adapter, and the list stays where it is.
      if (position != -1) {
         this.recyclerView.scrollToPosition(position);
      }

   }

   public PreferenceAdapterObserver(SelectableAdapter adapter, RecyclerView recyclerView, Preference preference, String key) {
      super();
      this.adapter = adapter;
      this.recyclerView = recyclerView;
      this.preference = preference;
      this.key = key;
   }
}
