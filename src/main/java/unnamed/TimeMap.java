package unnamed;

import java.util.HashMap;

/** Frame-loop delays: the uptime (ms) until which a callback is skipped (FrameScheduler). */
public final class TimeMap extends HashMap<Object, Long> {
}
