/*
 * Logs under the FragmentManager tag that the stored operation's transition has completed. It then
 * passes the stored fragment value to the operation's c method.
 */
package unnamed;

import android.util.Log;

public final class TransitionCompleteRunnable implements Runnable {
    public final int type;
    public final androidx.fragment.app.f0 operation;
    public final androidx.fragment.app.g fragment;

    public TransitionCompleteRunnable(androidx.fragment.app.f0 operation, androidx.fragment.app.g fragment, int type) {
        this.type = type;
        this.operation = operation;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int type = this.type;
        androidx.fragment.app.g fragment = this.fragment;
        androidx.fragment.app.f0 operation = this.operation;
        // Both branches do the same work. Case 0 is taken only when type is 0, and any other type
        // goes to default.
        switch (type) {
            default: {
                // The message is built and logged only when x.N(2) returns true.
                if (androidx.fragment.app.x.N(2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                }
                operation.c(fragment);
                break;
            }
            case 0: {
                if (androidx.fragment.app.x.N(2)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                }
                operation.c(fragment);
            }
        }
    }
}
