/*
 * Keeps a fragment host callback; each runPendingTransactions call wraps it in a new
 * FragmentController and executes its pending actions.
 */
package unnamed;

public final class FragmentHolder2
{
  public final androidx.fragment.app.FragmentHostCallback host;

  public FragmentHolder2(androidx.fragment.app.FragmentHostCallback host)
  {
    this.host = host;
  }

  public final void runPendingTransactions()
  {
    androidx.fragment.app.FragmentController.createController(this.host).execPendingActions();
  }
}
