package unnamed;

/** Something that can be dismissed with an event code (0 = swiped away). */
public interface ActionRequest {
    void handle(int event);
}
