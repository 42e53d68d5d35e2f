package unnamed;

/** A processing stage: a() starts it, m() gives the stage that follows it. */
public interface jp {
    void a();

    v71 m();
}
