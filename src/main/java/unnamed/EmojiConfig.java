package unnamed;

/** The emoji setup of the app: the loader of the font metadata. */
public final class EmojiConfig {
    public final Object loader;

    public EmojiConfig(Object loader) {
        this.loader = loader;
    }
}
