package unnamed;

/** Gives the next stage (NextStage) once the previous one has delivered its value. */
public interface StageFunction {
    NextStage apply(Object value);
}
