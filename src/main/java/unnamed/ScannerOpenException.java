/*
 * A named failure type that passes its message to AbstractMessage and adds nothing else.
 */
package unnamed;

public final class ScannerOpenException extends AbstractMessage
{
    public ScannerOpenException(String message)
    {
        super(message);
    }
}
