package unnamed;

/**
 * Stands for CameraX's DynamicRange: an encoding and a bit depth. The constants are the ranges
 * that DynamicRangeProfileMap maps to profile bits.
 */
public final class DataModel {
    public static final int ENCODING_UNSPECIFIED = 0;
    public static final int ENCODING_SDR = 1;
    public static final int ENCODING_HDR_UNSPECIFIED = 2;
    public static final int ENCODING_HLG = 3;
    public static final int ENCODING_HDR10 = 4;
    public static final int ENCODING_HDR10_PLUS = 5;
    public static final int ENCODING_DOLBY_VISION = 6;
    public static final int BIT_DEPTH_UNSPECIFIED = 0;
    public static final int BIT_DEPTH_8_BIT = 8;
    public static final int BIT_DEPTH_10_BIT = 10;

    public static final DataModel UNSPECIFIED = new DataModel(ENCODING_UNSPECIFIED, BIT_DEPTH_UNSPECIFIED);
    public static final DataModel SDR = new DataModel(ENCODING_SDR, BIT_DEPTH_8_BIT);
    public static final DataModel HLG_10_BIT = new DataModel(ENCODING_HLG, BIT_DEPTH_10_BIT);
    public static final DataModel HDR10_10_BIT = new DataModel(ENCODING_HDR10, BIT_DEPTH_10_BIT);
    public static final DataModel HDR10_PLUS_10_BIT = new DataModel(ENCODING_HDR10_PLUS, BIT_DEPTH_10_BIT);
    public static final DataModel DOLBY_VISION_10_BIT = new DataModel(ENCODING_DOLBY_VISION, BIT_DEPTH_10_BIT);
    public static final DataModel DOLBY_VISION_8_BIT = new DataModel(ENCODING_DOLBY_VISION, BIT_DEPTH_8_BIT);
    /** The range a use case gets when its configuration names none. */
    public static final DataModel DEFAULT = SDR;

    /** The configuration option holding a use case's input range. */
    public static final OptionKey OPTION_INPUT_DYNAMIC_RANGE =
            new OptionKey("camerax.core.imageInput.inputDynamicRange", DataModel.class, null);

    public final int encoding;
    public final int bitDepth;

    public DataModel(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    /** True when both the encoding and the bit depth are given (not unspecified, not HDR-unspecified). */
    public boolean isFullySpecified() {
        return encoding != ENCODING_UNSPECIFIED && encoding != ENCODING_HDR_UNSPECIFIED && bitDepth != BIT_DEPTH_UNSPECIFIED;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataModel && ((DataModel) o).encoding == encoding && ((DataModel) o).bitDepth == bitDepth;
    }

    @Override
    public int hashCode() {
        return encoding * 1000003 ^ bitDepth;
    }

    @Override
    public String toString() {
        return "DynamicRange@" + Integer.toHexString(System.identityHashCode(this)) + "{encoding=" + encoding + ", bitDepth=" + bitDepth + "}";
    }
}
