/*
 * Callback that receives a TabViewHolder through onTab.
 */
package unnamed;

public interface TabListener {
    void onTab(TabViewHolder tabViewHolder);
}
