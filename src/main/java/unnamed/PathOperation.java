/*
 * Base for operations applied to a Path with a Matrix; each instance owns its own Matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public abstract class PathOperation {
   public final Matrix matrix = new Matrix();

   public abstract void transform(Matrix matrix, Path path);
}
