package unnamed;

import java.util.concurrent.Executor;

public interface ExecutorConfig extends Delegating {
    /**
     * Opcja dotycząca wykonawcy używanego do zadań we/wy.
     */
    OptionKey IO_EXECUTOR = new OptionKey("camerax.core.io.ioExecutor", Executor.class, null);
}
