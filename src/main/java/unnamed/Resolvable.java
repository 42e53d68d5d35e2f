package unnamed;

/** Something that hands out the data flow that resolves its value. */
public interface Resolvable {
    DataFlow getResolver();
}
