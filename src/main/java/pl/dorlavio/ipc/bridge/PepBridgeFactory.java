/*
 * Builds a PepBridge by handing all four arguments unchanged to a new PepBridgeImpl.Builder and
 * returning its build result; the factory keeps no state of its own.
 */
package pl.dorlavio.ipc.bridge;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;


public final class PepBridgeFactory {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    public static final class Companion {
        private Companion() {
        }

        public final PepBridge createPepBridge(Context context, String callerPackage, String loginFlowCallbackPackage, String successUrl) {
            return (new PepBridgeImpl.Builder(context, callerPackage, loginFlowCallbackPackage, successUrl)).build();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
