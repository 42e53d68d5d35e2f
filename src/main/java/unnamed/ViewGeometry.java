/*
 * Maps a view's bounds into the coordinates of an ancestor ViewGroup. getDescendantRect resets a
 * per-thread Matrix and fills it through prependParentTransform, which walks from the view up to
 * the root. It maps the rect through that matrix using a per-thread RectF, then rounds the result
 * back into the caller's Rect.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewGeometry {

    public static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    public static final ThreadLocal<RectF> rectCache = new ThreadLocal<>();

    // Builds the transform from the view's coordinates into the root's coordinates.
    public static void prependParentTransform(ViewGroup root, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        // Recursion stops at the root or at a non-View parent, so the root's own offset and scroll
        // are never applied; each parent's scroll is undone after that parent's transform.
        if (parent instanceof View && parent != root) {
            View parentView = (View) parent;
            prependParentTransform(root, parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }

        // Every step pre-multiplies, so the view's own matrix applies first, then its offset, then
        // each outer parent. Example: a view at left 10 inside a parent at left 20 scrolled by 5
        // maps x=0 to 10-5+20=25.
        matrix.preTranslate(view.getLeft(), view.getTop());

        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }


    public static void getDescendantRect(ViewGroup root, View view, Rect rect) {
        rect.set(0, 0, view.getWidth(), view.getHeight());
        // Caching per thread means calls after the first allocate nothing, and reset clears the
        // previous call's transform before reuse.
        Matrix matrix = matrixCache.get();
        if (matrix == null) {
            matrix = new Matrix();
            matrixCache.set(matrix);
        } else {
            matrix.reset();
        }
        prependParentTransform(root, view, matrix);
        RectF rectF = rectCache.get();
        if (rectF == null) {
            rectF = new RectF();
            rectCache.set(rectF);
        }
        rectF.set(rect);
        matrix.mapRect(rectF);
        // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel,
        // e.g. 12.6 becomes 13.
        rect.set(
            (int) (rectF.left + 0.5f),
            (int) (rectF.top + 0.5f),
            (int) (rectF.right + 0.5f),
            (int) (rectF.bottom + 0.5f)
        );
    }
}
