/*
 * Wraps one subscription.request(amount) call in a Runnable; each run() repeats the request with
 * the same stored amount.
 */
package unnamed;

public final class RequestTask implements Runnable {
  public final DemandSubscription subscription;

  public final long amount;

  public RequestTask(long amount, DemandSubscription subscription) {
    this.subscription = subscription;
    this.amount = amount;
  }

  @Override
  public final void run() {
    subscription.request(amount);
  }
}
