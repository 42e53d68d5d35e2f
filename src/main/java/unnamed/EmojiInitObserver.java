/*
 * Lifecycle observer that reacts only to resume, and every other callback does nothing. On resume
 * it posts a kind-1 TaskRunnable2 to the main thread with a 500 ms delay, then calls
 * callback.onExit with itself. The initializer passed to the constructor is not stored.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;

/**
 * Helper implementation of {@link LifecycleEventObserver}.
 */
public final class EmojiInitObserver implements LifecycleEventObserver {

    public final AbstractEventHandler callback;

    public EmojiInitObserver(EmojiCompatInitializer emojiCompatInitializer, AbstractEventHandler callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        // From API 28 onward, HandlerCompat creates an asynchronous handler whose messages are not
        // held back by synchronization barriers. Older versions use a plain main-looper Handler.
        Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? HandlerCompat.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
        handler.postDelayed(new TaskRunnable2(1), 500L);
        // Runs after the delayed task is posted, so the post is scheduled before the callback
        // runs.
        callback.onExit(this);
    }


    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
        // Nothing
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
        // Nothing
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
        // Nothing
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        // Nothing
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        // Nothing
    }
}
