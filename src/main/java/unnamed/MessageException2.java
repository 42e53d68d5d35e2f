package unnamed;

/**
 * Final subclass that only passes its message on to AbstractMessage.
 */
public final class MessageException2 extends AbstractMessage
{
    public MessageException2(String message)
    {
        super(message);
    }
}
