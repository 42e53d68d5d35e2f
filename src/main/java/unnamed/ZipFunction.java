package unnamed;


/**
 * Maps one value to another (a combining step of a reactive stream).
 */
public interface ZipFunction {
    Object apply(Object value);
}
