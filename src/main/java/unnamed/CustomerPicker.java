package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import java.util.Collection;

import pl.com.galnolix.android.inventapp.R;

/**
 * Click listener of a filter row that picks a customer: a click opens the customer list (the
 * same list as the customer screens, with its search) in a dialog; the customer tapped goes to
 * listener.onEvent. key names the list's saved search settings; customerExtIds, when given, are
 * the external ids of the customers offered first (kept for the listener, the list shows all).
 */
public final class CustomerPicker implements View.OnClickListener {
    public final CustomerPickedListener listener;
    public final Activity activity;
    public final String key;
    public final Collection customerExtIds;
    public Dialog dialog;
    public ListFilterState listState;

    public CustomerPicker(CustomerPickedListener listener, Activity activity, String key, Collection customerExtIds) {
        this.listener = listener;
        this.activity = activity;
        this.key = key;
        this.customerExtIds = customerExtIds;
    }

    @Override
    public void onClick(View v) {
        if (activity == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.fragment_customer_choice_list, null, false);
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        listState = new ListFilterState(activity, ((FragmentActivity) activity).getSupportFragmentManager(), key, true, customerExtIds, true);
        listState.bind(content, (LifecycleOwner) activity, listener);
        dialog.setOnDismissListener(d -> {
            if (listState != null) {
                listState.dispose();
                listState = null;
            }
        });
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** Closes the list if it is open. */
    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void cancel() {
        dismiss();
    }
}
