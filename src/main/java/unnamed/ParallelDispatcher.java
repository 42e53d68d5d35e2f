package unnamed;

import java.util.Objects;

public abstract class ParallelDispatcher {

    /**
     * Zwraca stopień równoległości.
     *
     * @return stopień równoległości
     */
    public abstract int getParallelism();

    /**
     * Wysyła zdarzenia do danych subskrybentów.
     *
     * @param subscribers tablica subskrybentów
     */
    public abstract void dispatch(ResultObserver[] subscribers);

    /**
     * Sprawdza, czy liczba subskrybentów odpowiada stopniowi równoległości;
     * w przeciwnym razie każdy subskrybent otrzymuje błąd.
     *
     * @param subscribers Tablica subskrybentów
     *
     * @return prawda, jeśli liczba subskrybentów jest poprawna, w przeciwnym razie fałsz
     */
    public boolean checkSubscribers(ResultObserver[] subscribers) {
        Objects.requireNonNull(subscribers, "subscribers is null");
        int p = getParallelism();
        // On a mismatch, every given subscriber gets the same IllegalArgumentException, and the
        // caller must not dispatch. For example, parallelism 4 with 3 subscribers errors all 3.
        if (subscribers.length != p) {
            IllegalArgumentException iae = new IllegalArgumentException("parallelism = " + p
                    + ", subscribers = " + subscribers.length);
            for (ResultObserver s : subscribers) {
                EmptySubscription.error(iae, s);
            }
            return false;
        }
        return true;
    }
}
