package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "please wait" dialog: a spinner and a message line. With a delay set, show() waits that
 * many milliseconds on a worker thread (TaskRunnable kind 20) and the dialog appears only if it
 * was not dismissed in the meantime.
 */
public class WaitDialog extends Dialog {
    public final Context context;
    public TextView messageView;
    public int delay = 0;
    public volatile boolean dismissed = false;

    public WaitDialog(Context context) {
        super(context);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    @Override
    public void show() {
        dismissed = false;
        if (delay > 0 && context instanceof Activity) {
            new Thread(new TaskRunnable(20, context, this), "WaitDialog").start();
            return;
        }
        showNow();
    }

    /** Shows the dialog at once unless it was dismissed or its activity is finishing. */
    public void showNow() {
        if (dismissed) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        dismissed = true;
        if (isShowing()) {
            super.dismiss();
        }
    }
}
