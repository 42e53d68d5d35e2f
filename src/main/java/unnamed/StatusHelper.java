/*
 * Static helpers around documents and status: ready-made DocumentFilter settings, a hop onto an
 * activity's UI thread, and mapping of status strings to localized labels from the app's
 * resources.
 */
package unnamed;

import pl.com.galnolix.android.inventapp.R;

import android.app.Activity;

public abstract class StatusHelper {
    public static DocumentFilter buildDefaultConfig(int statusCode) {
        int[] codes = {49, 2, 3, 156};
        return new DocumentFilter(true, statusCode, null, null, null, true, codes, true, -1, -1, -1, null, 1, -1, true);
    }

    /** The server document with this id (one full document, active or not). */
    public static DocumentFilter filterForOrigin(int originId) {
        return new DocumentFilter(true, 0, null, null, null, false, null, true, -1, -1, -1, new int[]{originId}, -1, -1, false);
    }

    public static void runOnUi(Activity activity) {
        // runOnUiThread runs the ActivityRunnable at once when already on the UI thread, otherwise
        // queues it.
        activity.runOnUiThread(new ActivityRunnable(activity, 1));
    }

    public static String getStatusText(String status) {
        // A null status is treated as empty and so gets the default label; a switch on a null
        // String would throw NullPointerException.
        if (status == null) {
            status = "";
        }
        String result;
        switch (status) {
            case "IN_PROGRESS":
                result = InventApp.app.getApplicationContext().getString(R.string.status_kor);
                break;
            case "REJECTED":
                result = InventApp.app.getApplicationContext().getString(R.string.status_dns);
                break;
            case "PREPARED":
                result = InventApp.app.getApplicationContext().getString(R.string.status_prx);
                break;
            default:
                // Any unmatched status, empty included, gets status_roz.
                result = InventApp.app.getApplicationContext().getString(R.string.status_roz);
                break;
        }
        return result;
    }
}
