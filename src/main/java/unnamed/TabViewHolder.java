package unnamed;

/** A tab of a tab strip: its view and its text. */
public class TabViewHolder {
    public TabIndicatorView view;
    public CharSequence text;
}
