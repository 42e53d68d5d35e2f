package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A kotlin Function0 whose implementations name the call get.
 */
public interface Supplier2 extends Function0<Object> {
    Object get();

    @Override
    default Object invoke() {
        return get();
    }
}
