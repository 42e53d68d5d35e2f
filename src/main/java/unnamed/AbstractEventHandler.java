/*
 * Base for handlers whose subclasses implement both the enter and the exit callback.
 */
package unnamed;

public abstract class AbstractEventHandler {

    public ActionHandler listener;

    public abstract void onEnter(ObserverHandler event);

    public abstract void onExit(ObserverHandler event);
}
