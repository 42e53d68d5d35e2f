package unnamed;

/** Position and velocity of a spring after one step (SpringModel.computeState). */
public final class SpringState {
    public float position;
    public float velocity;

    public SpringState(float position, float velocity) {
        this.position = position;
        this.velocity = velocity;
    }
}
