package unnamed;

/**
 * Creates view models for a view model store, as ViewModelProvider.Factory does. An implementer
 * overrides the forms it supports; the forms with extras fall back to the plain one.
 */
public interface ModelFactory {
    default Object create(Class modelClass) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    default Object create(Class modelClass, CopyOrderedMap extras) {
        return create(modelClass);
    }

    default Object create(JavaClassReference modelClass, CopyOrderedMap extras) {
        return create(modelClass.jClass, extras);
    }

    // The same call under the name BitmapPrintFactory uses.
    default Object createWithExtras(Class modelClass, CopyOrderedMap extras) {
        return create(modelClass, extras);
    }
}
