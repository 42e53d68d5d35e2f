package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A suspending transform handed on to a store: invoke runs the wrapped function. extra and kind
 * are carried for the caller.
 */
public final class SuspendTransform implements Function2 {
    public final Function2 function;
    public final Object extra;
    public final int kind;

    public SuspendTransform(Function2 function, Object extra, int kind) {
        this.function = function;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return function.invoke(value, continuation);
    }
}
