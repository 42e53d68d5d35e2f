package unnamed;

/**
 * Carries only a message; all behaviour comes from AbstractMessage.
 */
public final class MessageException3 extends AbstractMessage {
    public MessageException3(String string) {
        super(string);
    }
}
