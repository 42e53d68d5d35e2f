package unnamed;

/** Shows the document-from-template chooser on the UI thread (kind 0 after a template was loaded, 1 after a type was chosen). */
public final class DialogHostUiTask implements Runnable {
    public final CipherState host;
    public final int kind;

    public DialogHostUiTask(CipherState host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        host.show();
    }
}
