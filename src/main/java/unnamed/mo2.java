package unnamed;

/** The optional second part that MultiTask kind 18 shuts down; b() shuts it down. */
public interface mo2 {
    void b();
}
