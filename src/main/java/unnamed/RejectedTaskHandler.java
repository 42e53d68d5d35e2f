/*
 * Rejection policy for a ThreadPoolExecutor that only logs under the CameraExecutor tag; the
 * rejected task is not run here.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RejectedTaskHandler implements RejectedExecutionHandler
{

	@Override
	public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
	{
		Logger3.log("CameraExecutor", "A rejected execution occurred in CameraExecutor!");
	}
}
