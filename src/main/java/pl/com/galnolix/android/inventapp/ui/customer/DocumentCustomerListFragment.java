/*
 * List fragment for choosing a customer for a document. onCreate reads the document type and the
 * two price settings from the arguments. onCreateView builds a ListFilterState keyed by the
 * document type's name and binds it to the view, with a DispatchHandler as callback. onDestroyView
 * disposes of that state, so each view creation pairs with one disposal.
 */
package pl.com.galnolix.android.inventapp.ui.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import unnamed.DispatchHandler;
import unnamed.DocumentType;
import unnamed.ListFilterState;
import pl.com.galnolix.android.inventapp.R;

public class DocumentCustomerListFragment extends Fragment {
    public DocumentType docType;
    /**
     * -1 stays only when there are no arguments at all. With arguments but no "priceType" key,
     * getInt returns 0.
     */
    public int priceType = -1;
    public int priceLevel = -1;
    public ListFilterState filterState;


    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            docType = DocumentType.fromCode(arguments.getInt("docType"));
            priceType = arguments.getInt("priceType");
            priceLevel = arguments.getInt("priceLevel");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_customer_choice_list, container, false);

        // docType is only set from the arguments, so creating the view without arguments throws
        // NullPointerException at docType.name().
        filterState = new ListFilterState(requireActivity(), getParentFragmentManager(), docType.name(), true, null, true);
        filterState.bind(view, getViewLifecycleOwner(), new DispatchHandler(0, this));

        return view;
    }

    @Override
    public final void onDestroyView() {
        // The null check covers a view that was destroyed before the filter state was created.
        if (filterState != null) {
            filterState.dispose();
        }
        super.onDestroyView();
    }
}
