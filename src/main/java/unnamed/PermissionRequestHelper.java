/*
 * Requests runtime permissions for a FragmentActivity. Null or empty entries stop the request, and
 * below API 33 it drops POST_NOTIFICATIONS entries. On API 23 and up it calls the activity
 * directly; below that it posts a MultiTaskRunnable to the main thread.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;
import java.util.HashSet;

public abstract class PermissionRequestHelper extends ContextCompat {
    public static void requestPermissions(
            final FragmentActivity activity, String[] permissions, int requestCode) {
        // Holds the indices of entries to drop, so the second pass can copy the rest in their
        // original order.
        HashSet<Integer> true_notifChannel = new HashSet<>();

        for (int i = 0; i < permissions.length; i++) {
            // TextUtils.isEmpty treats null as empty. If Checks.n returns, the method stops
            // without requesting anything.
            if (TextUtils.isEmpty(permissions[i])) {
                String permissionsArrayAsString = Arrays.toString(permissions);
                Checks.n(
                        new StringBuilder("Permission request for permissions ")
                                .append(permissionsArrayAsString)
                                .append(" must not contain null or empty values")
                                .toString());
                return;
            }

            // The notification permission is left out below API 33.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (TextUtils.equals(permissions[i], "android.permission.POST_NOTIFICATIONS")) {
                    true_notifChannel.add(i);
                }
            }
        }

        String[] filteredPermissions;
        int notifTruePermissionsCount = true_notifChannel.size();

        // Example: ["CAMERA", "POST_NOTIFICATIONS"] on API 32 puts index 1 in the set, and the
        // copy holds only ["CAMERA"].
        if (notifTruePermissionsCount > 0) {
            filteredPermissions = new String[permissions.length - notifTruePermissionsCount];
        } else {
            filteredPermissions = permissions;
        }
        if (notifTruePermissionsCount > 0) {
            // When every entry was dropped, no request is made and nothing is posted.
            if (notifTruePermissionsCount == permissions.length) {
                return;
            }
            int permissionIndex = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (!true_notifChannel.contains(i)) {
                    filteredPermissions[permissionIndex] = permissions[i];
                    permissionIndex++;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code is validated before the request is made with the filtered array.
            activity.validateRequestPermissionsRequestCode(requestCode);
            activity.requestPermissions(filteredPermissions, requestCode);
        } else {
            final int requestPermissionsCode = requestCode;
            Handler handler = new Handler(Looper.getMainLooper());
            // Below API 23 the work runs later on the main looper, not inside this call, and uses
            // mode 0 of MultiTaskRunnable.
            handler.post(new MultiTaskRunnable(filteredPermissions, activity, requestPermissionsCode, 0));
        }
    }
}
