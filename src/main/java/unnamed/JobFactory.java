/*
 * Returns a new JobHandle(true) already attached to a null parent.
 */
package unnamed;

public abstract class JobFactory {
    public static JobHandle create() {
        JobHandle job = new JobHandle(true);
        job.attachParent(null);
        return job;
    }
}
