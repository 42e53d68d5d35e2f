/*
 * Wraps a GeneratedMessageBase through BaseWrapper as a MessageAccessor, adding no members.
 */
package unnamed;

public final class MessageWrapper extends BaseWrapper implements MessageAccessor {
   public MessageWrapper(GeneratedMessageBase message) {
      super(message);
   }
}
