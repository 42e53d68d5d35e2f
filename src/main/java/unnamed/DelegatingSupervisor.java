/*
 * Hands a generated message to BaseWrapper and adds the MessageAccessor type.
 */
package unnamed;

public final class DelegatingSupervisor extends BaseWrapper implements MessageAccessor {
    public DelegatingSupervisor(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
