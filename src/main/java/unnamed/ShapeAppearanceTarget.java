package unnamed;

public interface ShapeAppearanceTarget {
    void setShapeAppearanceModel(ShapeModel shapeAppearanceModel);
}
