/*
 * A static initializer builds, once, the single shared standard set of viewing-condition factors
 * from Cam16Math's white point and mid-gray luminance, following the CAM16 appearance-model
 * formulas. The derived values go to the constructor in a fixed positional order; instances only
 * hold them, and nothing is recomputed later.
 */
package unnamed;

/**
 * Default viewing conditions and the factors derived from them.
 */
public final class ViewingConditions {
    public static final ViewingConditions standard;

    public final float backgroundRatio;
    public final float achromaticResponse;
    public final float brightnessInduction;
    public final float chromaticInduction;
    public final float surroundImpact;
    public final float chromaticSurround;
    public final float[] rgbFactors;
    public final float luminanceAdaptation;
    public final float luminanceAdaptationRoot;
    public final float baseLightness;

    static {
        float surroundFactor = 1.0f;

        float adaptationScalar = (float) (Cam16Math.midGrayLuminance() * 63.66197723675813 / 100.0);

        float[][] cone = Cam16Math.xyzToCone;
        float[] wp = Cam16Math.whitePoint;
        // Cone responses of the white point: each row of xyzToCone is dotted with the white
        // point's three components.
        float redCone = cone[0][0] * wp[0] + cone[0][1] * wp[1] + cone[0][2] * wp[2];
        float greenCone = cone[1][0] * wp[0] + cone[1][1] * wp[1] + cone[1][2] * wp[2];
        float blueCone = cone[2][0] * wp[0] + cone[2][1] * wp[1] + cone[2][2] * wp[2];

        // The degree of adaptation comes from adaptationScalar and is clamped to
        // 0..surroundFactor. With surroundFactor at 1, a raw value above 1 becomes 1 and one below
        // 0 becomes 0.
        float ct = (float) Math.exp(((-adaptationScalar) - 42.0f) / 92.0f);
        float cf = surroundFactor * (1.0f - 0.2777778f * ct);
        double dCf = cf;
        if (dCf > 1.0) {
            cf = surroundFactor;
        } else if (dCf < 0.0) {
            cf = surroundFactor - surroundFactor;
        }

        // The per-channel gain is cf·100/cone + 1 − cf: full adaptation (cf of 1) gives 100/cone,
        // and none (cf of 0) gives 1.
        float vr = cf * (100.0f / redCone) + surroundFactor - cf;
        float vg = cf * (100.0f / greenCone) + surroundFactor - cf;
        float vb = cf * (100.0f / blueCone) + surroundFactor - cf;
        float[] rgbD = new float[]{vr, vg, vb};

        // k = 1/(5·adaptationScalar + 1) feeds the luminance-level adaptation factor below.
        float k = 1.0f / (5.0f * adaptationScalar + 1.0f);
        float k4 = k * k * k * k;
        float k4Inv = 1.0f - k4;
        float adaptationFactor = k4 * adaptationScalar + 0.1f * k4Inv * k4Inv * (float) Math.cbrt(5.0 * adaptationScalar);
        float backgroundRatio = Cam16Math.midGrayLuminance() / wp[1];

        // The base exponent is 1.48 + √n and the induction factor is 0.725/n^0.2, where n is
        // backgroundRatio; that one factor serves for both brightness and chromatic induction.
        float baseLightness = (float) Math.sqrt(backgroundRatio) + 1.48f;
        float impact = 0.725f / (float) Math.pow(backgroundRatio, 0.2);

        // Each adapted cone response is raised to 0.42 and then compressed by 400x/(x + 27.13),
        // which keeps it below 400.
        float[] rgbAFactors = new float[]{
                (float) Math.pow((rgbD[0] * adaptationFactor * redCone) / 100.0, 0.42),
                (float) Math.pow((rgbD[1] * adaptationFactor * greenCone) / 100.0, 0.42),
                (float) Math.pow((rgbD[2] * adaptationFactor * blueCone) / 100.0, 0.42)};
        float[] rgbA = new float[]{
                (400.0f * rgbAFactors[0]) / (rgbAFactors[0] + 27.13f),
                (400.0f * rgbAFactors[1]) / (rgbAFactors[1] + 27.13f),
                (400.0f * rgbAFactors[2]) / (rgbAFactors[2] + 27.13f)};

        // The white's achromatic response weights red by 2, green by 1 and blue by 0.05, scaled by
        // the induction factor.
        float achromaticResponse = (rgbA[0] * 2.0f + rgbA[1] + rgbA[2] * 0.05f) * impact;

        // Arguments are positional: 0.69 goes to surroundImpact and 1.0 to chromaticSurround. rgbD
        // is stored as is, not copied, so the shared instance's rgbFactors array must not be
        // modified.
        standard = new ViewingConditions(backgroundRatio, achromaticResponse, impact, impact, 0.69f, 1.0f, rgbD, adaptationFactor, (float) Math.pow(adaptationFactor, 0.25), baseLightness);
    }

    public ViewingConditions(
            float backgroundRatio,
            float achromaticResponse,
            float brightnessInduction,
            float chromaticInduction,
            float surroundImpact,
            float chromaticSurround,
            float[] rgbFactors,
            float luminanceAdaptation,
            float luminanceAdaptationRoot,
            float baseLightness) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.brightnessInduction = brightnessInduction;
        this.chromaticInduction = chromaticInduction;
        this.surroundImpact = surroundImpact;
        this.chromaticSurround = chromaticSurround;
        this.rgbFactors = rgbFactors;
        this.luminanceAdaptation = luminanceAdaptation;
        this.luminanceAdaptationRoot = luminanceAdaptationRoot;
        this.baseLightness = baseLightness;
    }
}
