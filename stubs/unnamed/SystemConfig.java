// Stand-in for the Vanstone SDK's system configuration (com.vanstone, not served): the system mode
// the SDK reports; 0 without a terminal.
package unnamed;

public final class SystemConfig {
    public static int mode = 0;
}
