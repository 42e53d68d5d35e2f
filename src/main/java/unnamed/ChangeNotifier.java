package unnamed;

/** Hands the replacements of an entry to its sink (the old entry leaves, the new one comes). */
public final class ChangeNotifier {
    public final ChangeSink sink;

    public ChangeNotifier(ChangeSink sink) {
        this.sink = sink;
    }
}
