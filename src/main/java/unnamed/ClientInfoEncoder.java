/*
 * Encodes a ClientInfo into a Writer as two named fields: a clientType and the androidClientInfo
 * of an AutoClientInfo. The shared instance and both field keys are built once in the static
 * block.
 */
package unnamed;

import java.io.IOException;

public final class ClientInfoEncoder implements AdapterContract
{
    /**
     * Shared encoder instance, so callers need not construct one.
     */
    public static final ClientInfoEncoder instance;
    public static final FieldDescriptor androidClientInfoKey;
    public static final FieldDescriptor clientTypeKey;
    
    static {
        instance = new ClientInfoEncoder();
        clientTypeKey = FieldDescriptor.ofName("clientType");
        androidClientInfoKey = FieldDescriptor.ofName("androidClientInfo");
    }
    
    @Override
    public final void accept(final Object o, final Object o2) throws IOException {
        final ClientInfo clientInfo = (ClientInfo) o;
        final Writer writer = (Writer) o2;
        ((AutoClientInfo) clientInfo).getClass();
        // The client type written is always ANDROID_FIREBASE, whatever the input holds.
        final ClientType clientType = ClientType.ANDROID_FIREBASE;
        writer.add(ClientInfoEncoder.clientTypeKey, clientType);
        final AndroidClientInfo androidClientInfo = ((AutoClientInfo) clientInfo).androidClientInfo;
        writer.add(ClientInfoEncoder.androidClientInfoKey, androidClientInfo);
    }
}
