package unnamed;

import java.util.ArrayList;

/** Printouts kept by the emulated printer, newest last. */
public final class History {
    public final ArrayList<Printout> printouts = new ArrayList<>();
}
