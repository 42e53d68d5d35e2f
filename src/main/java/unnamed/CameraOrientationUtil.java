/*
 * Converts Android surface rotation codes to degrees and combines two rotations into a relative
 * image rotation, logging each computed rotation when level-2 logging is enabled for its tag.
 */
package unnamed;

public abstract class CameraOrientationUtil {
    public static int getRelativeImageRotation(int destRotationDegrees, int sourceRotationDegrees, boolean isOppositeFacing) {
        // Opposite facing subtracts: source 90 and dest 270 give (90 - 270 + 360) % 360 = 180,
        // where the added 360 keeps the result non-negative for inputs in 0..359. Same facing
        // adds: 90 + 270 = 360, and 360 % 360 = 0.
        int result = isOppositeFacing ? ((sourceRotationDegrees - destRotationDegrees) + 360) % 360 : (sourceRotationDegrees + destRotationDegrees) % 360;
        if (Logger3.isLogLevelEnabled(2, Logger3.tagFor("CameraOrientationUtil"))) {
            StringBuilder builder = ConstantUtil.newBuilder("getRelativeImageRotation: destRotationDegrees=", destRotationDegrees, ", sourceRotationDegrees=").append(sourceRotationDegrees).append(", isOppositeFacing=");
            builder.append(isOppositeFacing);
            builder.append(", result=");
            builder.append(result);
            Logger3.log("CameraOrientationUtil", builder.toString());
        }
        return result;
    }

    public static int surfaceRotationToDegrees(int rotation) {
        // Codes 0 to 3 map to 0, 90, 180 and 270; any other code is reported through
        // Checks.reportError and yields 0.
        if (rotation == 0) {
            return 0;
        }
        if (rotation == 1) {
            return 90;
        }
        if (rotation == 2) {
            return 180;
        }
        if (rotation == 3) {
            return 270;
        }
        Checks.reportError(UiHelpers.appendIntToString(rotation, "Unsupported surface rotation: "));
        return 0;
    }
}
