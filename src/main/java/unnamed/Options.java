package unnamed;

/**
 * Options handed to a component when it is set up (DispatchFunction kind 5 stores them, with the
 * application context, in OptionsHolder); result is what the set-up yields once done (kind 6).
 */
public final class Options {
    public Object result;

    public Options() {
    }

    public Options(Object result) {
        this.result = result;
    }
}
