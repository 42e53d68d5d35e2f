package unnamed;

/**
 * Receives the price level chosen in the price level selection.
 */
public interface OnItemSelectedListener {
    void onPriceLevelSelected(int priceType);
}
