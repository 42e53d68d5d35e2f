package unnamed;

public final class PendingAction2 implements Runnable {
    public final String message;
    public final DocumentOwner owner;
    public final int kind;

    public PendingAction2(DocumentOwner owner, String code, int status) {
        this.kind = status;
        this.owner = owner;
        this.message = code;
    }

    @Override
    public final void run() {
        int i = this.kind;
        // Kind 0 passes the message straight to the host. Any other kind posts it as a
        // PendingAction to the host's events.
        if (i == 0) {
            this.owner.host.onMessage(message);
        } else {
            this.owner.host.state.events.post(new PendingAction(null, message));
        }
    }
}
