package unnamed;

/** Option keys of an image input: its format. */
public final class ImageFormatKeys {
    public static final OptionKey FORMAT = new OptionKey("camerax.core.imageInput.inputFormat", Integer.class, null);

    private ImageFormatKeys() {
    }
}
