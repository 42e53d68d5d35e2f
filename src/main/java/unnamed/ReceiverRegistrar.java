/*
 * Registers a broadcast receiver through the overload that fits the running API level.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public abstract class ReceiverRegistrar extends ContextCompat {
    public static void registerReceiverCompat(Context context, BroadcastReceiver actionReceiver, IntentFilter intentFilter) {
        // From API 33 a receiver must be registered with an export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Inside this branch the check is always true, so the receiver is registered with
            // RECEIVER_EXPORTED.
            context.registerReceiver(actionReceiver, intentFilter, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Context.RECEIVER_EXPORTED : 0);
        } else {
            // Older releases lack the flags overload, so the two-argument call is used.
            context.registerReceiver(actionReceiver, intentFilter);
        }
    }
}
