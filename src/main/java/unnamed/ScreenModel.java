package unnamed;

import androidx.lifecycle.ViewModel;

/** A view model made by a model factory (BitmapPrintFactory in mode 8). */
public abstract class ScreenModel extends ViewModel {
}
