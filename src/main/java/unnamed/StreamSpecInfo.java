package unnamed;

/** Stream specification of a camera use case. */
public class StreamSpecInfo {
}
