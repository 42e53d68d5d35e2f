package unnamed;

/** The plain view model the factory makes when no other is asked for. */
public final class SimpleScreenModel extends ScreenModel {
}
