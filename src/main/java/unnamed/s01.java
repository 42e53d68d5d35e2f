package unnamed;

/** The first of two parts that MultiTask kind 18 shuts down; a() shuts it down. */
public interface s01 {
    void a();
}
