/*
 * Static wrappers that each forward to a single Android framework call, taking the object to call
 * on plus its arguments and returning the platform result as is. Most of these calls exist only on
 * API 34 and above. Only applyControlSettingsOverride checks the SDK level itself, so the other
 * wrappers rely on their callers to check it first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

public abstract class PlatformApi {

    public static Context createDeviceContext(Context context, int deviceId) {
        return context.createDeviceContext(deviceId);
    }

    public static android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    public static float getAxisVelocity(VelocityTracker velocityTracker, int id) {
        return velocityTracker.getAxisVelocity(id);
    }

    public static void getBoundsInWindow(AccessibilityNodeInfo nodeInfo, Rect outBounds) {
        nodeInfo.getBoundsInWindow(outBounds);
    }

    public static CharSequence getContainerTitle(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.getContainerTitle();
    }

    public static int getDeviceId(Context context) {
        return context.getDeviceId();
    }

    /**
     * Same platform call as getDeviceId; both return the device id of the context.
     */
    public static int getDeviceIdValue(Context context) {
        return context.getDeviceId();
    }

    /**
     * The platform reads the three ints as input device id, motion axis and source, in that order,
     * whatever the parameter names say.
     */
    public static int getScaledMaximumFlingVelocity(ViewConfiguration viewConfiguration, int width, int height, int scrollAxis) {
        return viewConfiguration.getScaledMaximumFlingVelocity(width, height, scrollAxis);
    }

    /**
     * The same argument order as the maximum variant applies here.
     */
    public static int getScaledMinimumFlingVelocity(ViewConfiguration viewConfiguration, int width, int height, int id) {
        return viewConfiguration.getScaledMinimumFlingVelocity(width, height, id);
    }

    public static boolean isAccessibilityDataSensitive(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.isAccessibilityDataSensitive();
    }

    /**
     * unit is a TypedValue complex unit, such as sp, that is applied to lineHeight.
     */
    public static void setLineHeight(TextView view, int unit, float lineHeight) {
        view.setLineHeight(unit, lineHeight);
    }

    /**
     * Sets CONTROL_SETTINGS_OVERRIDE to 1 on the builder only on API 34 and above, where that key
     * exists. On older levels the builder is left unchanged.
     */
    public static final void applyControlSettingsOverride(UseCaseBuilder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            builder.setCaptureRequestOption(
                    CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                    1
            );
        }
    }
}
