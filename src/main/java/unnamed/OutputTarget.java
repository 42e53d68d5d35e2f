package unnamed;

/** A surface output: its target bits (1 preview, 2 video capture, 4 image capture). */
public class OutputTarget {
    public int targets;
}
