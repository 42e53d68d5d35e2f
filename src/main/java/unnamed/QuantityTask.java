package unnamed;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * A sales issue over the available stock where the stock mode only warns (off the UI thread):
 * the user is asked whether to add the item anyway; YES submits it, any other answer returns to
 * code entry after the usual pause (1000 ms in the camera fragment, 200 ms otherwise).
 */
public final class QuantityTask implements Runnable {
    public final DocumentItemHandler handler;
    public final DocumentContext context;
    public final int kind;

    public QuantityTask(DocumentItemHandler handler, DocumentContext context, int kind) {
        this.handler = handler;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        DialogResult2 answer = TAppInvent.notifier.showQuestionText(handler.activity,
                handler.activity.getString(R.string.doc_item_stock_limit_title),
                handler.activity.getString(R.string.doc_item_stock_exceeded_question), false);
        if (answer == DialogResult2.YES) {
            handler.activity.runOnUiThread(() -> handler.submitItem(context, true));
            return;
        }
        ThreadUtil.sleep(handler.inFragment ? 1000 : 200);
        handler.activity.runOnUiThread(handler::checkEnterCode);
    }
}
