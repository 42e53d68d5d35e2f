package unnamed;

/**
 * The spring of an AnimationCallback: a damped spring towards finalPosition, stepped by
 * computeState. The thresholds decide when an animation counts as settled (ControlRunnable kind 0).
 */
public final class SpringModel {
    public double finalPosition;
    /** Stiffness and damping of the library's defaults (medium stiffness, medium bouncy). */
    public double stiffness = 1500.0;
    public double dampingRatio = 0.5;
    public double valueThreshold = 0.75;
    public double velocityThreshold = 0.75 * 62.5;

    public SpringModel() {
    }

    public SpringModel(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    /** The spring's state deltaT milliseconds after being at value with the given velocity. */
    public SpringState computeState(float value, float velocity, long deltaT) {
        double t = deltaT / 1000.0;
        double x0 = value - finalPosition;
        double omega = Math.sqrt(stiffness);
        double displacement;
        double speed;
        if (dampingRatio > 1.0) {
            double root = omega * Math.sqrt(dampingRatio * dampingRatio - 1.0);
            double gammaPlus = -dampingRatio * omega + root;
            double gammaMinus = -dampingRatio * omega - root;
            double coeffB = (gammaMinus * x0 - velocity) / (gammaMinus - gammaPlus);
            double coeffA = x0 - coeffB;
            displacement = coeffA * Math.exp(gammaMinus * t) + coeffB * Math.exp(gammaPlus * t);
            speed = coeffA * gammaMinus * Math.exp(gammaMinus * t) + coeffB * gammaPlus * Math.exp(gammaPlus * t);
        } else if (dampingRatio == 1.0) {
            double coeffB = velocity + omega * x0;
            double decay = Math.exp(-omega * t);
            displacement = (x0 + coeffB * t) * decay;
            speed = (x0 + coeffB * t) * decay * -omega + coeffB * decay;
        } else {
            double dampedFreq = omega * Math.sqrt(1.0 - dampingRatio * dampingRatio);
            double sinCoeff = (dampingRatio * omega * x0 + velocity) / dampedFreq;
            double decay = Math.exp(-dampingRatio * omega * t);
            displacement = decay * (x0 * Math.cos(dampedFreq * t) + sinCoeff * Math.sin(dampedFreq * t));
            speed = displacement * -omega * dampingRatio
                    + decay * (-dampedFreq * x0 * Math.sin(dampedFreq * t) + dampedFreq * sinCoeff * Math.cos(dampedFreq * t));
        }
        return new SpringState((float) (displacement + finalPosition), (float) speed);
    }
}
