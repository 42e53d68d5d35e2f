package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Commit queue of the import writers (SyncSession.importContext): writers add their batches of
 * database writes; prepare, under lock, takes the batches added so far as the next commit and
 * counts it as pending; commit writes the prepared batches, in one transaction when asked, and
 * returns how many batches it wrote.
 */
public final class CommitQueue {
    public final Object lock = new Object();
    public final SQLiteDatabase database;
    public int pending;
    public final ArrayList<Runnable> queued = new ArrayList<>();
    public final ArrayList<Runnable> prepared = new ArrayList<>();

    public CommitQueue(SQLiteDatabase database) {
        this.database = database;
    }

    public final void add(Runnable batch) {
        synchronized (this.lock) {
            this.queued.add(batch);
        }
    }

    /** The caller holds lock. */
    public final void prepare() {
        this.prepared.addAll(this.queued);
        this.queued.clear();
    }

    /**
     * Writes the prepared batches and counts the commit off pending. Without force a commit with
     * nothing prepared opens no transaction. inTransaction: all batches in one transaction.
     */
    public final Integer commit(boolean force, boolean inTransaction) {
        ArrayList<Runnable> batches;
        synchronized (this.lock) {
            batches = new ArrayList<>(this.prepared);
            this.prepared.clear();
        }
        if (batches.isEmpty() && !force) {
            synchronized (this.lock) {
                this.pending--;
            }
            return 0;
        }
        if (inTransaction) {
            this.database.beginTransaction();
        }
        try {
            for (Runnable batch : batches) {
                batch.run();
            }
            if (inTransaction) {
                this.database.setTransactionSuccessful();
            }
        } finally {
            if (inTransaction) {
                this.database.endTransaction();
            }
            synchronized (this.lock) {
                this.pending--;
            }
        }
        return batches.size();
    }
}
