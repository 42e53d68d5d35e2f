package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * Represents a line from current location to a new point.
 */
public final class LineToPath extends PathOperation {
    public float lastX;
    public float lastY;

    @Override
    public final void transform(Matrix matrix, Path path) {
        // this.matrix is overwritten with the inverse. The line is added in untransformed
        // coordinates, then the whole path is mapped forward again.
        Matrix matrix2 = this.matrix;
        matrix.invert(matrix2);
        path.transform(matrix2);
        path.lineTo(this.lastX, this.lastY);
        path.transform(matrix);
    }
}
