package unnamed;

/** A full-span item of a staggered list: its adapter position. */
public final class FullSpanEntry {
    public int position;
}
