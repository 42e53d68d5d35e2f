package unnamed;

/** Settings of a camera use case. */
public class UseCaseSettings {
}
