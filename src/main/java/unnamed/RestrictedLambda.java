package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda;

/**
 * Base of the compiled restricted suspend lambdas of two arguments (a sequence block: the
 * SequenceYielder and the continuation): kotlin's RestrictedSuspendLambda. Like SuspendLambdaBase,
 * the subclasses write create with the completion first.
 */
public abstract class RestrictedLambda extends RestrictedSuspendLambda {
    public RestrictedLambda(Continuation completion) {
        super(2, completion);
    }

    public Continuation create(Continuation completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return create(completion, value);
    }
}
