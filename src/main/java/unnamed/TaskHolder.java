package unnamed;

import java.util.ArrayList;

/** The exchange sessions (SyncController) waiting for a step to finish; all are told when it has. */
public class TaskHolder {
    public final ArrayList tasks = new ArrayList();
}
