package unnamed;

/** The selection state of a group of buttons; update shows the current selection. */
public interface ButtonSelection {
    void update();
}
