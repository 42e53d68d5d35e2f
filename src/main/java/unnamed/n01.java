package unnamed;

/** The step that a jp stage starts after its own start (see MultiTask.apply). */
public interface n01 extends i40 {
}
