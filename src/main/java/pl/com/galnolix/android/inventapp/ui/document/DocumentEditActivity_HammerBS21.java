/*
 * Document editing screen that takes scan results as broadcasts with the action
 * "com.scan.service". It registers scanReceiver in onCreate and unregisters it in onDestroy, so
 * the receiver lives as long as the activity.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.ScanBroadcastReceiver;

public class DocumentEditActivity_HammerBS21 extends DocumentEditActivity {
    public final ScanBroadcastReceiver scanReceiver = new ScanBroadcastReceiver(2, this);

    @Override
    public final void onCreate(final Bundle state) {
        super.onCreate(state);

        IntentFilter filter = new IntentFilter("com.scan.service");
        this.registerReceiver(scanReceiver, filter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(scanReceiver);
    }
}
