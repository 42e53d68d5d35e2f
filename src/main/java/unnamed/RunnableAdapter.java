package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Lets a Controller run as a Runnable; run calls controller.execute.
 */
public final class RunnableAdapter implements Runnable {

    public final Controller controller;

    public RunnableAdapter(final Controller controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.execute();
    }
}
