/*
 * Serializes a network info object by writing its network type and its mobile subtype into the
 * given Writer under the networkType and mobileSubtype field descriptors, using one shared
 * INSTANCE.
 */
package unnamed;

import java.io.IOException;

public final class NetworkInfoEncoder implements AdapterContract {


    public static final NetworkInfoEncoder INSTANCE = new NetworkInfoEncoder() ;

    public static final FieldDescriptor networkTypeKey = FieldDescriptor.ofName("networkType");

    public static final FieldDescriptor mobileSubtypeKey = FieldDescriptor.ofName("mobileSubtype");

    @Override
    public final void accept(final Object networkInfo, final Object ctx) throws IOException {
        NetworkInfo info = (NetworkInfo)networkInfo;
        Writer writer = (Writer)ctx;

        // The cast needs a NetworkInfoImpl, and any other implementation throws
        // ClassCastException.
        NetworkType networkType = ((NetworkInfoImpl) info).networkType;
        writer.add(networkTypeKey, networkType);

        MobileSubtype subtype = ((NetworkInfoImpl) info).mobileSubtype;
        writer.add(mobileSubtypeKey, subtype);

    }

}
