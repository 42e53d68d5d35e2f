// Stand-in for the Vanstone SDK's network configuration (com.vanstone, not served): the network
// mode the SDK reports; 0 without a terminal.
package unnamed;

public final class NetworkConfig {
    public static int mode = 0;
}
