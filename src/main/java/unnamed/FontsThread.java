/*
 * Thread named for font work that drops itself to background priority when it starts, then runs
 * the given task.
 */
package unnamed;

public final class FontsThread extends Thread {

    public final int priority;

    public FontsThread(Runnable r) {
        super(r, "fonts-androidx");
        priority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(priority);
        super.run();
    }
}
