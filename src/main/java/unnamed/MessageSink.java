/*
 * Callback interface that accepts one text message per write call.
 */
package unnamed;

public interface MessageSink {

    void write(String message);
}
