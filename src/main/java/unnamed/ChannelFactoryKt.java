/*
 * Applies defaults before delegating to create: mask bit 1 replaces parent with EmptyContext, bit
 * 2 sets bufferSize to -3, and bit 4 sets overflow to SUSPEND.
 */
package unnamed;

public abstract class ChannelFactoryKt {
    public static ResultResolver openChannel(ViewFactory $this$openChannel, ExecutionContext parent, int bufferSize, Request2 overflow, int defaultsMaskHandle) {
        if ((defaultsMaskHandle & 1) != 0) {
            parent = EmptyContext.INSTANCE;
        }
        if ((defaultsMaskHandle & 2) != 0) {
            bufferSize = -3;
        }
        if ((defaultsMaskHandle & 4) != 0) {
            overflow = Request2.SUSPEND;
        }
        return $this$openChannel.create(parent, bufferSize, overflow);
    }
}
