package unnamed;

// Receives value change callbacks
public interface ValueListener {
    void onSecondValue(int value);
    void onFirstValue(int value);
    void onValueChanged(int slot, float value);
}
