/*
 * Adapter that passes reads and writes to another adapter, chosen on first use and then cached.
 * Resolution first picks which factory to step past: the annotation factory itself when skipPast
 * is the EMPTY sentinel, otherwise skipPast. The exception is when the factory bound to the raw
 * class through JsonAdapterBinding is skipPast; then the annotation factory is stepped past
 * instead. It then walks the context's factory list and takes the first non-null adapter from a
 * factory after the skipped one. When the skipped factory is not in the list, the context's own
 * lookup is used. read and write repeat the same resolution code.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Iterator;

public final class DelegatingTypeAdapter extends JsonAdapterBase {
    /**
     * Null until a read or write first reaches resolution. It is volatile so a delegate stored by
     * one thread is seen by others, though two threads may each resolve before either stores.
     */
    public volatile JsonAdapterBase delegate;
    public final SkipPast skipPast;
    /**
     * nullSafe makes every read skip its value, and nullSafeWrite makes every write emit a JSON
     * null; neither of these paths touches the delegate.
     */
    public final boolean nullSafe;
    public final boolean nullSafeWrite;
    public final JsonContext gson;
    public final TypeKey typeToken;

    public DelegatingTypeAdapter(SkipPast skipPast, boolean nullSafe, boolean nullSafeWrite, JsonContext gson, TypeKey typeToken) {
        this.skipPast = skipPast;
        this.nullSafe = nullSafe;
        this.nullSafeWrite = nullSafeWrite;
        this.gson = gson;
        this.typeToken = typeToken;
    }

    @Override // unnamed.JsonAdapterBase
    public final Object read(JsonReader2 jsonReader2) throws MalformedURLException, UnknownHostException, JsonInputException {
        // When nullSafe is set, every read skips the value, whatever it is, and returns null
        // without resolving a delegate.
        if (this.nullSafe) {
            jsonReader2.skipValue();
            return null;
        }
        // The volatile field is read once into a local, so the null check and the final call use
        // the same adapter.
        JsonAdapterBase jsonAdapterBase = this.delegate;
        if (jsonAdapterBase == null) {
            JsonContext jsonContext = this.gson;
            Object skipPast = this.skipPast;
            TypeKey typeToken = this.typeToken;
            JsonAdapterAnnotationFactory jsonAdapterAnnotationFactory = jsonContext.factory;
            // Maps each raw class to the factory built from its JsonAdapterBinding annotation; the
            // map is held by the annotation factory and shared across adapters.
            ConcurrentHashMap concurrentHashMap = jsonAdapterAnnotationFactory.adapterCache;
            if (skipPast != JsonAdapterAnnotationFactory.EMPTY) {
                Class cls = typeToken.rawType;
                // A cached factory means this class's annotation was already handled; only its
                // identity against skipPast matters here.
                AdapterFactory adapterFactory2 = (AdapterFactory) concurrentHashMap.get(cls);
                if (adapterFactory2 != null) {
                    if (adapterFactory2 == skipPast) {
                        skipPast = jsonAdapterAnnotationFactory;
                    }
                } else {
                    // With no cache entry, the raw class's JsonAdapterBinding annotation is read.
                    // A missing annotation, or a value class that is not an AdapterFactory, leaves
                    // skipPast unchanged.
                    JsonAdapterBinding jsonAdapterBinding = (JsonAdapterBinding) cls.getAnnotation(JsonAdapterBinding.class);
                    if (jsonAdapterBinding != null) {
                        Class<AdapterFactory> cls2 = AdapterFactory.class;
                        Class value = jsonAdapterBinding.value();
                        if (cls2.isAssignableFrom(value)) {
                            AdapterFactory adapterFactory3 = (AdapterFactory) jsonAdapterAnnotationFactory.constructorConstructor.getConstructor(new TypeKey<>(value), true).construct();
                            // putIfAbsent keeps whichever factory reached the cache first.
                            // Concurrent resolutions therefore agree on one instance, and the
                            // identity test below compares against it.
                            AdapterFactory adapterFactory4 = (AdapterFactory) concurrentHashMap.putIfAbsent(cls, adapterFactory3);
                            if (adapterFactory4 != null) {
                                adapterFactory3 = adapterFactory4;
                            }
                            if (adapterFactory3 == skipPast) {
                                skipPast = jsonAdapterAnnotationFactory;
                            }
                        }
                    }
                }
            } else {
                // With the EMPTY sentinel, the annotation factory itself is the one stepped past.
                skipPast = jsonAdapterAnnotationFactory;
            }
            // use the first factory registered after the skipped one
            Iterator it = jsonContext.factories.iterator();
            // Set once the skipped factory is passed. The factories before it, and the skipped one
            // itself, are never asked to create.
            boolean z = false;
            while (true) {
                if (it.hasNext()) {
                    // For example, with factories [A, S, B, C], S skipped and B returning null for
                    // this type, C's adapter is used.
                    AdapterFactory adapterFactory5 = (AdapterFactory) it.next();
                    if (!z) {
                        if (adapterFactory5 == skipPast) {
                            z = true;
                        }
                    } else {
                        jsonAdapterBase = adapterFactory5.create(jsonContext, typeToken);
                        if (jsonAdapterBase != null) {
                            break;
                        }
                    }
                } else {
                    // The skipped factory was found, but nothing after it produced an adapter. If
                    // Assertions.fail returns, read gives null and leaves delegate unset, so the
                    // next call resolves again.
                    if (z) {
                        Assertions.fail(typeToken, "GSON cannot serialize or deserialize ");
                        return null;
                    }
                    // The skipped factory is not in the list, so the context's regular lookup for
                    // the type supplies the adapter.
                    jsonAdapterBase = jsonContext.getAdapter(typeToken);
                    break;
                }
            }
            // Stored only after a successful resolution, so later calls go straight to the
            // delegate.
            this.delegate = jsonAdapterBase;
        }
        return jsonAdapterBase.read(jsonReader2);
    }

    @Override // unnamed.JsonAdapterBase
    public final void write(JsonStreamWriter jsonWriter, Object obj) throws IOException {
        // A JSON null is written whatever obj is, and no delegate is resolved.
        if (this.nullSafeWrite) {
            jsonWriter.nullValue();
            return;
        }
        JsonAdapterBase jsonAdapterBase = this.delegate;
        // Resolution mirrors read: the same skip choice, cache handling and factory walk. The
        // difference is that write returns early, instead of returning null, when no factory after
        // the skipped one applies.
        if (jsonAdapterBase == null) {
            JsonContext jsonContext = this.gson;
            Object skipPast = this.skipPast;
            TypeKey typeToken = this.typeToken;
            JsonAdapterAnnotationFactory jsonAdapterAnnotationFactory = jsonContext.factory;
            ConcurrentHashMap concurrentHashMap = jsonAdapterAnnotationFactory.adapterCache;
            if (skipPast != JsonAdapterAnnotationFactory.EMPTY) {
                Class cls = typeToken.rawType;
                AdapterFactory adapterFactory2 = (AdapterFactory) concurrentHashMap.get(cls);
                if (adapterFactory2 != null) {
                    if (adapterFactory2 == skipPast) {
                        skipPast = jsonAdapterAnnotationFactory;
                    }
                } else {
                    JsonAdapterBinding jsonAdapterBinding = (JsonAdapterBinding) cls.getAnnotation(JsonAdapterBinding.class);
                    if (jsonAdapterBinding != null) {
                        Class<AdapterFactory> cls2 = AdapterFactory.class;
                        Class value = jsonAdapterBinding.value();
                        if (cls2.isAssignableFrom(value)) {
                            AdapterFactory adapterFactory = (AdapterFactory) jsonAdapterAnnotationFactory.constructorConstructor.getConstructor(new TypeKey<>(value), true).construct();
                            AdapterFactory adapterFactory3 = (AdapterFactory) concurrentHashMap.putIfAbsent(cls, adapterFactory);
                            if (adapterFactory3 != null) {
                                adapterFactory = adapterFactory3;
                            }
                            if (adapterFactory == skipPast) {
                                skipPast = jsonAdapterAnnotationFactory;
                            }
                        }
                    }
                }
            } else {
                skipPast = jsonAdapterAnnotationFactory;
            }
            // use the first factory registered after the skipped one
            Iterator it = jsonContext.factories.iterator();
            boolean z = false;
            while (true) {
                if (it.hasNext()) {
                    AdapterFactory adapterFactory4 = (AdapterFactory) it.next();
                    if (!z) {
                        if (adapterFactory4 == skipPast) {
                            z = true;
                        }
                    } else {
                        jsonAdapterBase = adapterFactory4.create(jsonContext, typeToken);
                        if (jsonAdapterBase != null) {
                            break;
                        }
                    }
                } else {
                    if (z) {
                        Assertions.fail(typeToken, "GSON cannot serialize or deserialize ");
                        return;
                    }
                    jsonAdapterBase = jsonContext.getAdapter(typeToken);
                    break;
                }
            }
            this.delegate = jsonAdapterBase;
        }
        jsonAdapterBase.write(jsonWriter, obj);
    }
}
