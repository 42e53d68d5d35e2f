package unnamed;

/**
 * The arguments of UiTaskRunnable kind 18 (import the current document): the activity
 * (argument) and the print and preview flags handed to DocumentInfo.printAll.
 */
public final class ActivityHolder {
    public final Object argument;
    public final boolean print;
    public final boolean preview;

    public ActivityHolder(Object argument, boolean print, boolean preview) {
        this.argument = argument;
        this.print = print;
        this.preview = preview;
    }
}
