package unnamed;

/** A value source passed on to i01 listeners in place of the source that reported. */
public class sc0 extends j01 {
}
