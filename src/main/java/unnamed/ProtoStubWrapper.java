/*
 * Passes a GeneratedMessageBase to BaseWrapper, adding only the hg3 interface.
 */
package unnamed;

public final class ProtoStubWrapper extends BaseWrapper implements hg3 {
    public ProtoStubWrapper(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
