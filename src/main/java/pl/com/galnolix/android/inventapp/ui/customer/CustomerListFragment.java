/*
 * Shows a customer list and reacts when the user picks a customer. The fragment reads the document
 * type and price settings from its arguments, builds a CustomerListController on the inflated
 * layout and hands it a pick handler. On a pick, the handler tries to attach the customer to the
 * current document. When the list was opened from document editing, it swaps the first pager page
 * back to the navigator. Otherwise it counts the stored documents on a background task and, if the
 * licence allows, creates a new document and opens its editor.
 */
package pl.com.galnolix.android.inventapp.ui.customer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.logging.Level;

import core.DocumentTypes.DocumentType;
import core.InventException;
import customers.CustomerRecord;
import dialogs.DialogHost;
import logging.AppLogger;
import modes.DocumentModes;
import modes.DocumentModes.DocumentMode;
import progress.ProgressStates.ProgressState;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.BackgroundTask;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment;

public class CustomerListFragment extends Fragment {

    /**
     * Filled only from the arguments in onCreate; onCreateView calls docType.name(), so the
     * arguments must carry a docType code.
     */
    DocumentType docType;
    /**
     * Not kept in the arguments; newInstance sets it directly, and onSaveInstanceState and
     * onCreate carry it across recreation.
     */
    private boolean fromDocumentEdit = false;
    /**
     * Both price values stay -1 only until onCreate copies them from the arguments.
     */
    int priceType = -1;
    int priceLevel = -1;

    public void setFromDocumentEdit(boolean fromDocumentEdit) {
        this.fromDocumentEdit = fromDocumentEdit;
    }


    /**
     * docType must be non-null because its code is read here; the "CUSTOMERS" entry is stored but
     * not read in this class.
     */
    public static CustomerListFragment newInstance(boolean fromDocumentEditContext, DocumentType docType, int priceType, int priceLevel) {

        CustomerListFragment result = new CustomerListFragment();
        result.setFromDocumentEdit(fromDocumentEditContext);

        Bundle args = new Bundle();
        args.putString("CUSTOMERS","CUSTOMERS");
        args.putInt("docType", docType.getCode());
        args.putInt("priceType", priceType);
        args.putInt("priceLevel", priceLevel);

        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            docType = DocumentType.fromCode(args.getInt("docType"));
            priceType = args.getInt("priceType");
            priceLevel = args.getInt("priceLevel");
        }
        // A recreated fragment is built without the setter, so the saved flag restores it; the
        // current value is the default when the key is absent.
        if (savedInstanceState != null) {
            fromDocumentEdit = savedInstanceState.getBoolean("fromDocumentEdit", fromDocumentEdit);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromDocumentEdit", fromDocumentEdit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View result = inflater.inflate(R.layout.fragment_customer_list, container, false);

        // A new controller is built each time the view is created and bound to the view's
        // lifecycle owner, not the fragment's.
        CustomerListController controller = new CustomerListController(requireActivity(), getParentFragmentManager(),docType.name(),true,null, false);
        controller.bind(result, getViewLifecycleOwner(),new CustomerPickHandler());


        return result;
    }

    class CustomerPickHandler implements CustomerPicker.CustomerPickListener {

        @Override
        public void onCustomerPicked(CustomerRecord customer) {

            // failures while assigning the customer are ignored
            try {
                TAppInvent.getInstance().getCurrentDocument().setCustomerId(customer.getId());
                TAppInvent.getInstance().getCurrentDocument().setCustomer(customer);
            } catch (Exception e) {
            }


            // In edit mode, page 0 is replaced with a navigator fragment, and the adapter is set
            // again so the pager rebuilds its pages.
            if(fromDocumentEdit){
                DocumentEditActivity activity = (DocumentEditActivity) requireActivity();
                activity.getPagerAdapter().setFragment(0, DocumentNavigatorFragment.newInstance(true));
                activity.getViewPager().setAdapter(activity.getPagerAdapter());

            } else {

                // The activity is captured once so that the background callbacks and UI-thread
                // lambdas below all use the same instance.
                final FragmentActivity activity = requireActivity();

                BackgroundTask.BackgroundJob<Integer> job = new BackgroundTask.BackgroundJob<Integer>() {
                    @Override
                    public void onPostExecute(Integer result) {
                        onDocumentCreated(result);
                    }

                    @Override
                    public Integer doInBackground() throws InventException {
                        // The count covers only AndroBiller-variant documents; a failure is logged
                        // and then rethrown to the task rather than returning 0.
                        Integer result = 0;
                        try {
                            result = TAppInvent.getInstance().getDocumentStore().countDocuments(null, false, null, DocumentModes.ApplicationVariant.AndroBiller.toString());
                        } catch (InventException e) {
                            AppLogger.getLogger().log(Level.SEVERE, e.getMessage(), e);
                            throw e;
                        }
                        return result;
                    }

                    // Receives the document count from doInBackground despite the parameter name;
                    // for example, with an unregistered licence a count of 4 lets creation
                    // proceed, while 5 shows the limit message.
                    public void onDocumentCreated(Integer newDocumentId) {
                        if (newDocumentId != null) {

                            // without a registered licence only a limited number of documents may be created
                            if (TAppInvent.getInstance().getLicense().isRegistered() || newDocumentId < 5) {

                                try {

                                    // The completion document type is opened in COMPLETION mode;
                                    // every other type uses STANDARD.
                                    DocumentMode mode = DocumentMode.STANDARD;
                                    if (docType == DocumentType.dtLocalEditCompletion) {
                                        mode = DocumentMode.COMPLETION;
                                    }

                                    TAppInvent.getInstance().createDocument(docType, customer, priceType, priceLevel, false, mode);

                                } catch (Exception ex) {
                                    AppLogger.getLogger().log(Level.WARNING, "DocType: " + docType + ". " + ex.getMessage(), ex);
                                    // The error dialog is posted to the UI thread, and the return
                                    // keeps the editor from opening for a document that was not
                                    // created.
                                    activity.runOnUiThread(() -> TAppInvent.notifier.showErrorWithException(activity, R.string.alertUi_error, ex));
                                    return;
                                }

                                // This runs only when createDocument succeeded.
                                try {

                                    // For completion documents, the progress state and the
                                    // document action are set before the editor starts, so the
                                    // editor sees them.
                                    if (docType == DocumentType.dtLocalEditCompletion) {
                                        TAppInvent.getInstance().getProgressStates().setState(ProgressState.COMPLEMENT);
                                        TAppInvent.getInstance().getCurrentDocument().setAction("IN_PROGRESS");
                                    }

                                    activity.runOnUiThread(() -> {
                                        // The editor activity class comes from the configured
                                        // document editor, and the extras mark the document as new
                                        // and not a price check.
                                        Intent intent = new Intent(activity, TAppInvent.getInstance().getDocumentEditor().getActivityClass());
                                        intent.putExtra("isNewDocument", true);
                                        intent.putExtra("isPriceChecker", false);
                                        startActivity(intent);
                                    });

                                } catch (Exception e) {
                                    activity.runOnUiThread(() -> TAppInvent.notifier.showErrorWithException(activity, R.string.alertUi_error, e));
                                }

                            } else {

                                // The limit message is shown only when no notifier dialog is
                                // visible, so repeated picks don't stack dialogs.
                                Dialog d = TAppInvent.notifier.dialog;
                                if (null == d || !d.isShowing()) {
                                    TAppInvent.notifier.showInfo(activity, R.string.fragment_menu_main_cannotCreateNewReceiptDueToSerialCondition);
                                }
                            }
                        }
                    }
                };

                // The task shows the creating-document message while doInBackground counts, then
                // hands the count to onPostExecute.
                BackgroundTask<Integer> task = new BackgroundTask<Integer>(activity, job, R.string.fragment_receiptlist_CreatingNewDocument);
                task.execute();
            }

        }

    }
}
