/*
 * Declares state and connection queries, tags, listener and callback registration, a reset and a
 * configure operation; no behaviour is defined here.
 */
package unnamed;

import java.util.Set;

public interface SessionPort {
    FeatureVersion[] getChannels();

    Set getTags();

    void setTag(String str);

    String getName();

    int getState();

    boolean isConnected();

    boolean isActive();

    boolean isEnabled();

    void register(ResultCallback4 resultCallback);

    void reset();

    void setListener(RemoteConnectionHandler remoteConnectionHandler);

    void configure(RemoteService2 configureRequest, Set set);
}
