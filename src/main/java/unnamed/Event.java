package unnamed;

/**
 * A child transition of a seekable transition (see AbstractEntry); nextNode is the transition it
 * was cloned from, which is told of the end when a seek is undone.
 */
public class Event extends AbstractEntry {
    public Event nextNode;
}
