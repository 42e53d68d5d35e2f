/*
 * Shape background drawable that always reports itself as stateful, so the view system passes it
 * state changes.
 */
package unnamed;

public final class StatefulWrapper extends ShapeBackgroundDrawable {
    public StatefulWrapper(ShapeModel shapeModel) {
        super(shapeModel);
    }

    @Override
    public final boolean isStateful() {
        return true;
    }
}
