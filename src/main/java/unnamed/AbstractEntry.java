package unnamed;

import androidx.transition.Transition;

import java.util.ArrayList;

/**
 * Stands in for a seekable transition of androidx.transition 1.5 (transition 1.4.1 cannot seek;
 * nothing in the app seeks one): its total duration (tailIndex), its child
 * transitions, the animators running (pendingNodes), the play time set last, and the listeners
 * told of its notifications on behalf of the real transition.
 */
public class AbstractEntry {
    public long tailIndex;
    public long playTime = -1L;
    public final ArrayList<Object> pendingNodes = new ArrayList<>();
    public final ArrayList<Event> nodes = new ArrayList<>();
    public final ArrayList<Transition.TransitionListener> listeners = new ArrayList<>();
    public Transition transition;

    public Event nodeAt(int index) {
        return nodes.get(index);
    }

    /** Sets the play time (-1: before the start) after lastPlayTime. */
    public void relink(long playTime, long lastPlayTime) {
        this.playTime = playTime;
    }

    /** Tells every listener the notification of origin's transition. */
    public void applyTransition(AbstractEntry origin, Failures notification, boolean isReversed) {
        for (Transition.TransitionListener listener : new ArrayList<>(listeners)) {
            notification.accept(listener, origin.transition, isReversed);
        }
    }
}
