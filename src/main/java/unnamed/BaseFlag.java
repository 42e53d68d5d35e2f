package unnamed;

public abstract class BaseFlag {
    public final boolean value;

    public BaseFlag(boolean z) {
        this.value = z;
    }
}
