/*
 * An abstract base joining SessionPort with Android's ServiceConnection; it adds no state or
 * behavior.
 */
package unnamed;

import android.content.ServiceConnection;

public abstract class ServiceConnectionBase implements SessionPort, ServiceConnection
{
  public ServiceConnectionBase() { }
}
