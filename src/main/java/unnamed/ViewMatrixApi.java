package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

/** The platform's view matrix transforms (API 29 and later; older ones throw NoSuchMethodError). */
public final class ViewMatrixApi {
    private ViewMatrixApi() {
    }

    /** Maps the matrix from the view's coordinates to the window's. */
    public static void applyMatrix(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    /** Maps the matrix from the window's coordinates to the group's. */
    public static void applyGroupMatrix(ViewGroup viewGroup, Matrix matrix) {
        viewGroup.transformMatrixToLocal(matrix);
    }
}
