/*
 * Adapts one stored value to Consumer2, and classId picks what happens: the result is forwarded to
 * another Consumer2, handed non-null to a LocalizedError, or delivered to every consumer waiting
 * under a request key. value must hold the type that its branch casts to before accept is called.
 */
package unnamed;

import java.util.ArrayList;

public final class CallbackDispatcher2 implements Consumer2 {
    public final int classId;
    public Object value;

    public CallbackDispatcher2() {
        this.classId = 0;
    }

    @Override // unnamed.Consumer2
    public final void accept(Object obj) {
        switch (this.classId) {
            case 0:
                ((Consumer2) this.value).accept(obj);
                return;
            case 1:
                TaskResult taskResult = (TaskResult) obj;
                if (taskResult == null) {
                    // A null result becomes TaskResult(-3), so run never receives null.
                    taskResult = new TaskResult(-3);
                }
                ((LocalizedError) this.value).run(taskResult);
                return;
            default:
                TaskResult taskResult2 = (TaskResult) obj;
                ArrayList arrayList = null;
                // The waiting list is removed from the shared map while LOCK is held, so two calls
                // for the same key cannot both deliver it; the later call finds nothing and
                // returns.
                synchronized (PendingRequests.LOCK) {
                    PendingRequestMap map = PendingRequests.pending;
                    ArrayList arrayList2 = (ArrayList) map.get((String) this.value);
                    if (arrayList2 != null) {
                        map.remove((String) this.value);
                        arrayList = arrayList2;
                    }
                }
                if (arrayList == null) {
                    return;
                }
                // Consumers run after the lock is released, in list order, and each gets the same
                // result.
                for (int i = 0; i < arrayList.size(); i++) {
                    ((Consumer2) arrayList.get(i)).accept(taskResult2);
                }
                return;
        }
    }

    public CallbackDispatcher2(int i, Object obj) {
        this.classId = i;
        this.value = obj;
    }
}
