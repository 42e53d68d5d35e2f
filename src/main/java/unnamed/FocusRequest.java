package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A focus and metering request: the points for auto focus, auto exposure and auto white balance
 * (normalized PointF, 0..1 of the crop region) and the delay after which it is cancelled again
 * (0 or less: never).
 */
public final class FocusRequest {
    public final List afPoints = new ArrayList();
    public final List aePoints = new ArrayList();
    public final List awbPoints = new ArrayList();
    public long autoCancelMs = 5000L;
}
