/*
 * Supplies a value on demand by handing the holder's resolver a new Request built from the holder
 * and the task on every get call.
 */
package unnamed;

public final class ComputedSupplier implements ValueProvider {
  public final TaskSpec task;
  public final TaskRuntime holder;

  public ComputedSupplier(TaskSpec task, TaskRuntime holder) {
    this.task = task;
    this.holder = holder;
  }

  @Override
  public final Object get() {
      TaskRuntime runtime = this.holder;
      Object value = runtime.resolver.resolve(new Request(runtime, this.task));
      return value;
  }
}
