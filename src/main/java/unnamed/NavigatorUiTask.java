package unnamed;

/** After the stock of a newly chosen store was read: the navigator goes on as after a pick. */
public final class NavigatorUiTask implements Runnable {
    public final int kind;
    public final StoreSelectionCallback host;

    public NavigatorUiTask(int kind, StoreSelectionCallback host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        if (host.fragment.isAdded()) {
            host.onSuccess();
        }
    }
}
