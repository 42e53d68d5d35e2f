/*
 * Value object pairing a required payload with a priority. Equality and hash both use the two
 * fields, and toString always prints code as null.
 */
package unnamed;

public final class PriorityEvent {
    public final Object payload;
    public final EventPriority priority;

    public PriorityEvent(Object payloadVar, EventPriority priorityVar) {

        // Only payload is null-checked. throw null makes sure construction cannot finish even if
        // Checks.fail returns.
        if (payloadVar == null) {

            Checks.fail("Null payload");

            throw null;

        }

        this.payload = payloadVar;

        this.priority = priorityVar;

    }

    public boolean equals(Object obj) {

        if (obj != this) {

            boolean equalss;

            if (obj instanceof PriorityEvent) {

                PriorityEvent other = (PriorityEvent) obj;

                if (payload.equals(other.payload) && priority.equals(other.priority)) {

                    equalss = true;

                } else {

                    equalss = false;

                }

            } else equalss = false;

            return equalss;

        } else return true;

    }

    public int hashCode() {

        // The hash is ((1000003 * 1000003) ^ payloadHash) * 1000003 ^ priorityHash. Multiplication
        // binds tighter than ^, and products wrap on int overflow, which keeps it consistent with
        // equals.
        int i2 = 1000003 * 1000003 ^ payload.hashCode();

        return ((i2 * 1000003) ^ priority.hashCode());

    }

    public String toString() {

        return "Event{code=null, payload=" + payload + ", priority=" + priority + "}";

    }

}
