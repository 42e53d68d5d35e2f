/*
 * Builds a path from straight segments while tracking the current point and a heading angle in
 * degrees. lineTo appends a VectorPath to the path list, which applyTo later replays through a
 * Matrix into an android Path. lineTo also records in commands an ArcShadowDrawer for any turn,
 * followed by the ArcSegment itself. The constructor calls reset with start y 0, angle 270 and
 * sweep 0.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class ArcPathBuilder {
    public float startX;
    public float currentX;
    public float currentY;
    public float currentAngle;
    public float endAngle;
    public final ArrayList path = new ArrayList();
    public final ArrayList commands = new ArrayList();

    public ArcPathBuilder() {
        reset(0.0f, 270.0f, 0.0f);
    }

    public final void rotateTo(float f) {
        float f2 = this.currentAngle;
        if (f2 == f) {
            return;
        }
        // The turn is measured forward and normalised to 0..360; for example, going from 350 to 10
        // gives (10 - 350 + 360) % 360 = 20.
        float angle = (((f - f2) + 360.0f) % 360.0f);
        // Only sweeps of up to half a turn are recorded.
        if (angle > 180.0f) {
            return;
        }
        ArcEdge arcEdge = new ArcEdge(this.currentX, this.currentY, this.currentX, this.currentY);
        arcEdge.startAngle = this.currentAngle;
        arcEdge.sweepAngle = angle;
        this.commands.add(new ArcShadowDrawer(arcEdge));
        this.currentAngle = f;
    }

    public final void applyTo(Matrix matrix, Path dst) {
        ArrayList arrayList = this.path;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((PathOperation) arrayList.get(i)).applyToPath(matrix, dst);
        }
    }

    public final void lineTo(float f, float f2) {
        VectorPath vectorPath = new VectorPath();
        vectorPath.lastX = f;
        vectorPath.lastY = f2;
        this.path.add(vectorPath);
        ArcSegment segment = new ArcSegment(vectorPath, this.currentX, this.currentY);
        // The heading after a segment is its angle plus 270, with no wrap; a segment angle of 90
        // leaves currentAngle at 360.
        float angle = segment.getAngle() + 270.0f;
        float angle2 = segment.getAngle() + 270.0f;
        rotateTo(angle);
        this.commands.add(segment);
        this.currentAngle = angle2;
        this.currentX = f;
        this.currentY = f2;
    }

    public final void reset(float f, float f2, float f3) {
        this.startX = f;
        this.currentX = 0.0f;
        this.currentY = f;
        this.currentAngle = f2;
        this.endAngle = (f2 + f3) % 360.0f;
        this.path.clear();
        this.commands.clear();
    }
}
