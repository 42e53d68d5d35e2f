package unnamed;

/** A result handed back through a ResultCallback2 (see ResultValue, the value of a ResultWrapper). */
public interface Message2 {
}
