package pl.dorlavio.ipc.bridge;

public final class PepBridgeImplKt {
    /**
     * This is a case-sensitive prefix check: "pl.dorlavio.scanner" passes, while "pl.pepx" and
     * "PL.PEP.a" do not.
     */
    public static final boolean isPepPackage(String packageName) {
        return packageName.startsWith("pl.dorlavio.");
    }
}
