package unnamed;

/** Asks the holder to run its action again and refresh what it shows. */
public interface ActionCallback {
    void refresh();
}
