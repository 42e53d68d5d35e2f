package unnamed;

/**
 * Size class of a camera output surface, ordered by rank: a surface fits a requirement when its
 * rank is not higher than the requirement's.
 */
public enum SurfaceSize {
    VGA(0),
    PREVIEW(1),
    RECORD(2),
    MAXIMUM(3),
    NOT_SUPPORT(4);

    public final int rank;

    SurfaceSize(int rank) {
        this.rank = rank;
    }
}
