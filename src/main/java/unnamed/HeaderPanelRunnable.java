package unnamed;

/**
 * Runs on the UI thread after DialogDocumentHeaders loaded the chosen template (DispatchRunnable6
 * kind 6). Kind 0: the panel (CipherState) makes the document of the chosen type with the price
 * type in value.
 */
public final class HeaderPanelRunnable implements Runnable {
    public final CipherState panel;
    public final int value;
    public final int kind;

    public HeaderPanelRunnable(CipherState panel, int value, int kind) {
        this.panel = panel;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            default:
                this.panel.handleResult(this.value);
        }
    }
}
