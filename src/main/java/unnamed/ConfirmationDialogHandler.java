package unnamed;

/**
 * Work run after a confirmed action, picked by kind. Kind 4: the product list of the
 * ProductListClickListener is refreshed.
 */
public final class ConfirmationDialogHandler implements Runnable {
    public final int kind;
    public final Object target;

    public ConfirmationDialogHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4:
            default:
                ((ProductListClickListener) this.target).fragment.refresh();
        }
    }
}
