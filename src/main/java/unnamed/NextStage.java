package unnamed;

/** The stage that a PipelineStage hands on. */
public interface NextStage {
}
