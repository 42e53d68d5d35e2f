package unnamed;

/**
 * An enum value of a message. Map entries of this type cannot be hashed by content.
 */
public interface MutableHolder {
    int getNumber();
}
