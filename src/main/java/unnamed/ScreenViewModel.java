package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * A screen's view model; it keeps the holder of the dependencies it was made from.
 */
public class ScreenViewModel extends ViewModel {
    public final InitializerHolder holder;

    public ScreenViewModel(InitializerHolder holder) {
        this.holder = holder;
    }
}
