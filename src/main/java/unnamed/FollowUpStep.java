package unnamed;

/** The step that a PipelineStage starts after its own start (see MultiTask.apply). */
public interface FollowUpStep extends StartableStep {
}
