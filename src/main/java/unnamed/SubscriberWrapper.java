package unnamed;

import io.reactivex.rxjava3.core.Observer;

/** The downstream observer that a subscriber adapter forwards its signals to. */
public interface SubscriberWrapper extends Observer<Object> {
}
