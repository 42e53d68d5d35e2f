/*
 * A callback for an event on an item view, carrying an event id, a value and a string key.
 */
package unnamed;

import android.view.View;

public interface ItemEventListener
{
    void onItemEvent(View view, int eventID, Object value, String key);
}
