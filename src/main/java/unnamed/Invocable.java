/*
 * Single-argument function type over Object that is also a Kotlin Function1.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface Invocable
extends Function1<Object, Object> {
    public Object invoke(Object argument);
}
