package unnamed;

/** A processing stage: start() starts it, nextStage() gives the stage that follows it. */
public interface PipelineStage {
    void start();

    NextStage nextStage();
}
