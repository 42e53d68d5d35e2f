package unnamed;

/**
 * Told how loading the emoji font ends. The font loader reports onLoaded(metadata) or
 * onFailed(error); the users of the loaded font are told onLoaded() (which runs execute) or
 * onLoadFailed(). Every step does nothing unless overridden.
 */
public abstract class LoadCallback {
    public void onLoaded(EmojiMetadata metadata) {
    }

    public void onFailed(Throwable error) {
    }

    public void onLoaded() {
        execute();
    }

    public void onLoadFailed() {
    }

    /** The work of a user of the font once it is loaded. */
    public void execute() {
    }
}
