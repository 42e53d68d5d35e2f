/*
 * Translates update events for the item range into events for a list that also shows leading and
 * trailing placeholder rows. Events are forwarded to a wrapped callback with positions shifted by
 * the current leading-placeholder count. Moves and changes are only shifted. Insertions at either
 * edge first turn placeholders into items by reporting changes, and removals at either edge turn
 * items back into placeholders, up to the placeholder counts of the target list. size and both
 * placeholder counts are updated as each event arrives, so every event is read against the state
 * the previous events left.
 */
package unnamed;

public final class PlaceholderUpdateCallback implements ListUpdateListener {

  // States of each placeholder side: untouched, or already used to dispatch a removal or an insertion.
  private static final int STATE_UNTOUCHED = 1;
  private static final int STATE_CHANGED_AS_REMOVED = 2;
  private static final int STATE_CHANGED_AS_ADDED = 3;

  public final CallbackAdapter2 callback;
  public final PaddedList placeholders;

  /**
   * Each side converts in only one direction per update: once its placeholders have become items,
   * it is no longer used to turn removals into changes, and the reverse also holds.
   */
  public int leadingState;
  public int trailingState;

  /**
   * Current item count, not counting placeholders.
   */
  public int size;

  public int leadingPlaceholders;
  public int trailingPlaceholders;

  public PlaceholderUpdateCallback(
      PaddedList initialList,
      PaddedList placeholders,
      CallbackAdapter2 callback) {
    this.placeholders = placeholders;
    this.callback = callback;
    this.size = initialList.itemCount;
    this.leadingPlaceholders = initialList.leadingPlaceholders;
    this.trailingPlaceholders = initialList.trailingPlaceholders;
    this.leadingState = STATE_UNTOUCHED;
    this.trailingState = STATE_UNTOUCHED;
  }

  @Override
  public final void onMoved(int fromPosition, int toPosition) {
    callback.onMoved(
        fromPosition + leadingPlaceholders,
        toPosition + leadingPlaceholders);
  }

  @Override
  public final void onInserted(int position, int count) {
    PlaceholderChange change =
        PlaceholderChange.PLACEHOLDER_TO_ITEM;
    // An insertion at or past the end reuses trailing placeholders first. For example, with size 5
    // and 3 trailing placeholders, inserting 4 items at 5 reports positions 5 to 7 (plus the
    // leading count) as changed, inserts 1 item after them, and leaves 0 trailing placeholders.
    if (position >= size && trailingState != STATE_CHANGED_AS_REMOVED) {
      int converted = Math.min(count, trailingPlaceholders);
      if (converted > 0) {
        trailingState = STATE_CHANGED_AS_ADDED;
        callback.onChanged(leadingPlaceholders + position, converted, change);
        trailingPlaceholders -= converted;
      }

      int remaining = count - converted;
      if (remaining > 0) {
        callback.onInserted(position + converted + leadingPlaceholders, remaining);
      }
    } else {
      if (position > 0 || leadingState == STATE_CHANGED_AS_REMOVED) {
        callback.onInserted(position + leadingPlaceholders, count);
      } else {
        // At position 0 the placeholders nearest the items, at the end of the leading block, are
        // converted, so the change starts at leadingPlaceholders minus converted.
        int converted = Math.min(count, leadingPlaceholders);
        if (converted > 0) {
          leadingState = STATE_CHANGED_AS_ADDED;
          callback.onChanged(0 - converted + leadingPlaceholders, converted, change);
          leadingPlaceholders -= converted;
        }

        int remaining = count - converted;
        if (remaining > 0) {
          callback.onInserted(leadingPlaceholders, remaining);
        }
      }
    }
    size += count;
  }

  @Override
  public final void onRemoved(int position, int count) {
    PlaceholderChange change =
        PlaceholderChange.ITEM_TO_PLACEHOLDER;
    if (position + count < size || trailingState == STATE_CHANGED_AS_ADDED) {
      if (position > 0 || leadingState == STATE_CHANGED_AS_ADDED) {
        callback.onRemoved(position + leadingPlaceholders, count);
      } else {

        // A removal at the front adds back placeholders only up to the target list's leading
        // count; the rest are real removals, reported before the change.
        int added = Math.min(placeholders.leadingPlaceholders - leadingPlaceholders, count);
        added = added < 0 ? 0 : added;
        int remaining = count - added;
        if (remaining > 0) {
          callback.onRemoved(leadingPlaceholders, remaining);
        }
        if (added > 0) {
          leadingState = STATE_CHANGED_AS_REMOVED;
          callback.onChanged(leadingPlaceholders, added, change);
          leadingPlaceholders += added;
        }
      }
    } else {
      // At the end, the first removed items become trailing placeholders up to the target count,
      // and only the remainder is removed, after them.
      int added = Math.min(placeholders.trailingPlaceholders - trailingPlaceholders, count);
      added = added < 0 ? 0 : added;
      int remaining = count - added;
      if (added > 0) {
        trailingState = STATE_CHANGED_AS_REMOVED;
        callback.onChanged(position + leadingPlaceholders, added, change);
        trailingPlaceholders += added;
      }
      if (remaining > 0) {
        callback.onRemoved(position + added + leadingPlaceholders, remaining);
      }
    }
    size -= count;
  }

  @Override
  public final void onChanged(int position, int count, Object payload) {
    callback.onChanged(position + leadingPlaceholders, count, payload);
  }
}
