package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The single thread that camera control work and its timeouts run on. */
public class CameraExecutor extends ScheduledThreadPoolExecutor {
    public CameraExecutor() {
        super(1);
    }
}
