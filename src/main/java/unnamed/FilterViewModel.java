package unnamed;

import androidx.lifecycle.ViewModel;

/** Filter state kept with the product list fragment; it holds nothing of its own yet. */
public final class FilterViewModel extends ViewModel {
}
