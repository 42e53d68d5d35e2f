package unnamed;

/** Session configuration of a camera use case. */
public class SessionSetup {
}
