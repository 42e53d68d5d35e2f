package unnamed;

/** Gives the next stage (v71) once the previous one has delivered its value. */
public interface wt0 {
    v71 apply(Object value);
}
