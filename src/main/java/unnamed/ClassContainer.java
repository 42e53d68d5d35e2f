package unnamed;

/**
 * Something that stands for a class (a class reference).
 */
public interface ClassContainer {
    Class getKotlinClass();
}
