/*
 * A Callable that returns source.getInstanceId(). Kind 0, kind 1 and every other kind call the
 * same method, so kind does not change the result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ValueCallable implements Callable
{
    public final MlKitInstanceIdProvider source;
    public final int kind;

    public ValueCallable(MlKitInstanceIdProvider source, int kind)
    {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object call()
    {
        switch (kind)
        {
            case 0:
                return source.getInstanceId();
            case 1:
                return source.getInstanceId();
            default:
                return source.getInstanceId();
        }
    }
}
