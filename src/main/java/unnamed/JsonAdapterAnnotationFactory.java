/*
 * Builds a JSON adapter for types that carry a JsonAdapterBinding annotation. The annotation's
 * class is instantiated through the resolver, then used directly if it is already an adapter, or
 * asked for an adapter if it is a factory; anything else is rejected with
 * IllegalArgumentException. Factories are kept per type in a concurrent map, and the result is
 * wrapped by nullSafe() when the annotation's nullSafe flag is set.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class JsonAdapterAnnotationFactory implements os2 {
    public static final PlaceholderFactory EMPTY = new PlaceholderFactory(0);
    public final ResolverHelper constructorConstructor;
    public final ConcurrentHashMap adapterCache;

    public JsonAdapterAnnotationFactory(final ResolverHelper constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
        this.adapterCache = new ConcurrentHashMap();
    }

    @Override
    public final JsonAdapterBase a(final JsonContext context, final ut2 type) {
        final JsonAdapterBinding annotation;
        // Types without the annotation get null; annotated ones always pass true, so their
        // factories go through the cache.
        return(annotation = (JsonAdapterBinding)type.a.getAnnotation(JsonAdapterBinding.class)) == null?null:this.createAdapter(this.constructorConstructor, context, type, annotation, true);
    }

    public final JsonAdapterBase createAdapter(final ResolverHelper resolver, final JsonContext context, final ut2 type, final JsonAdapterBinding annotation, final boolean cacheFactory) {
        Object instance = resolver.newObjectConstructor(new ut2<Object>(annotation.value()), true).construct();
        boolean nullSafe = annotation.nullSafe();
        if(instance instanceof JsonAdapterBase) {
            instance = (JsonAdapterBase)instance;
        } else {
            if(!(instance instanceof os2)) {
                throw new IllegalArgumentException("Invalid attempt to bind an instance of " + instance.getClass().getName() + " as a @JsonAdapter for " + TypeUtils.typeToString(type.b) + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory, JsonSerializer or JsonDeserializer.");
            }

            os2 factory = (os2)instance;
            if(cacheFactory) {
                // putIfAbsent keeps whichever factory was stored first for this class, so a caller
                // that loses the race drops its own new instance and uses the stored one.
                final os2 existing = (os2)this.adapterCache.putIfAbsent(type.a, factory);
                if(existing != null) {
                    factory = existing;
                }
            }

            instance = factory.a(context, type);
        }

        if(instance != null && nullSafe) {
            instance = ((JsonAdapterBase)instance).nullSafe();
        }

        return (JsonAdapterBase)instance;
    }

    static {
        new PlaceholderFactory(0);
    }
}
