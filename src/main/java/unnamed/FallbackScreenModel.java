package unnamed;

/** The view model a factory that cannot make the requested class gives instead. */
public final class FallbackScreenModel extends ScreenModel {
}
