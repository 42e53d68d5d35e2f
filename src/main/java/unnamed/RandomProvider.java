/*
 * Provides a per-thread Random from a ThreadLocalInitializer; the getClass() call throws on a null
 * value before the cast.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends RandomBase {

    public final ThreadLocalInitializer threadLocal = new ThreadLocalInitializer(0);

    @Override
    public final Random getRandom() {
        Object obj = this.threadLocal.get();
        obj.getClass();
        return (Random) obj;
    }
}
