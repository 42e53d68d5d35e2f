/*
 * Customer list fragment for the salesman screen. It uses the same layout as the document variant,
 * but gives its ListFilterState an empty key and false as the last flag, and binds it with a
 * ServiceWrapper of code 23. The state is recreated with each view and disposed of in
 * onDestroyView.
 */
package pl.com.galnolix.android.inventapp.ui.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import unnamed.ListFilterState;
import unnamed.ServiceWrapper;
import pl.com.galnolix.android.inventapp.R;

public class SalesmanCustomerListFragment extends Fragment {

    public ListFilterState listController;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_customer_choice_list, container, false);

        listController = new ListFilterState(requireActivity(), getParentFragmentManager(), "", true, null, false);
        listController.bind(view, getViewLifecycleOwner(), new ServiceWrapper(23, this));

        return view;
    }

    @Override
    public final void onDestroyView() {
        // The null check covers onCreateView having failed before listController was assigned.
        if (listController != null) {
            listController.dispose();
        }
        super.onDestroyView();
    }
}
