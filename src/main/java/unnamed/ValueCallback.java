package unnamed;

import androidx.lifecycle.Observer;

/** LiveData observer: accept2 receives each new value. */
public interface ValueCallback extends Observer {
    void accept2(Object value);

    @Override
    default void onChanged(Object value) {
        accept2(value);
    }
}
