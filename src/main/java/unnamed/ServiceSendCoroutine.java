/*
 * Coroutine that forwards each emitted value to the send function of the wrapped ForwardingPair.
 * Equality and hash codes come from a function reference that is built anew on each call from that
 * service and the send signature.
 */
package unnamed;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

public final class ServiceSendCoroutine implements Coroutine {
    public final ForwardingPair service;

    public ServiceSendCoroutine(ForwardingPair service) {
        this.service = service;
    }

    public final FunctionReferenceBase functionReference() {
        return new FunctionReferenceBase(2, this.service, ForwardingPair.class, "send", "send(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 0);
    }

    @Override // unnamed.Coroutine
    public final Object emit(Object obj, Continuation continuation) {
        // The value must be an EmitValue, otherwise the cast throws ClassCastException; the
        // suspension marker is passed back so the caller suspends, and any other result becomes
        // Unit.
        Object sent = this.service.function.sendElement(continuation, (EmitValue) obj);
        if (sent == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return sent;
        }
        return Unit.INSTANCE;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof Coroutine) || !(obj instanceof ServiceSendCoroutine)) {
            return false;
        }
        // Two instances are equal when their freshly built function references are equal, which
        // depends on the services they wrap.
        return functionReference().equals(((ServiceSendCoroutine) obj).functionReference());
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return functionReference().hashCode();
    }
}
