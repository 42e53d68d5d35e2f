/*
 * Holds a RecyclerView together with an active flag, a position, an offset and a state value.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerItemState {
    public boolean active;
    public int position;
    public int offset;
    public RecyclerView recyclerView;
    public int state;
}
