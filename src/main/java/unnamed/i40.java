package unnamed;

/** A step that is started with a(). */
public interface i40 {
    void a();
}
