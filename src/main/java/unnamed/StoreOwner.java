package unnamed;

/**
 * Implemented by objects that own a ModelStore and hand it out.
 */
public interface StoreOwner {
    ModelStore getViewModelStore();
}
