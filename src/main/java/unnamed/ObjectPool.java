/*
 * Fixed-capacity stack of reusable objects: acquire pops the most recently released one, and the
 * release methods push when there is room. The default constructor allows 256 entries.
 */
package unnamed;

public class ObjectPool {
    public int size;
    public final Object[] pool;

    public ObjectPool(int maxSize) {
        if (maxSize <= 0) {
            Checks.illegalArgument("The max pool size must be > 0");
            throw null;
        }
        this.pool = new Object[maxSize];
    }

    public Object acquire() {
        int count = this.size;
        if (count <= 0) {
            return null;
        }
        int last = count - 1;
        Object[] items = this.pool;
        Object obj = items[last];
        // A null entry throws here. The slot is cleared so the pool keeps no reference to
        // handed-out objects.
        obj.getClass();
        items[last] = null;
        this.size--;
        return obj;
    }

    public void release(SolverRow solverRow) {
        int count = this.size;
        Object[] items = this.pool;
        // A full pool drops the object without notice.
        if (count < items.length) {
            items[count] = solverRow;
            this.size = count + 1;
        }
    }

    public boolean releaseUnique(Object obj) {
        obj.getClass();
        int count = this.size;
        int index = 0;
        Object[] items;
        while (true) {
            items = this.pool;
            if (index >= count) {
                break;
            }
            // Matches by identity across every held entry; a duplicate goes to
            // Checks.illegalState, then false.
            if (items[index] == obj) {
                Checks.illegalState("Already in the pool!");
                return false;
            }
            index++;
        }
        int current = this.size;
        if (current < items.length) {
            items[current] = obj;
            this.size = current + 1;
            return true;
        }
        return false;
    }

    public ObjectPool() {
        this.pool = new Object[256];
    }
}
