package unnamed;

/** Fills the tab at a position (its text and description). */
public interface TabConfigurer {
    void bindItem(TabViewHolder holder, int position);
}
