package unnamed;

/** Something that moves to its next screen or place when told. */
public interface Navigable {
    void navigate();
}
