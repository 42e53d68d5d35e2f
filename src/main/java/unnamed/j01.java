package unnamed;

/** A source of values that listeners (i01) are told about. */
public class j01 {
}
