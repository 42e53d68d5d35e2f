package unnamed;

/**
 * The log event of a session as it is encoded (the encoders are registered for this class).
 */
public final class SessionPayload {
    public final SessionRegistry session;

    public SessionPayload(SessionRegistry session) {
        this.session = session;
    }
}
