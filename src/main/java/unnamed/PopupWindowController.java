package unnamed;

import android.widget.ListView;
import android.widget.PopupWindow;

// The part of material (the auto-complete field's list popup) that ClickListener3 reaches.
public class PopupWindowController {
    public final PopupWindow popupWindow;
    public ListView listView;

    public PopupWindowController(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
