/*
 * Click handler for a document item list fragment, with the action chosen by mode. Mode 0 changes
 * the current document's store on a background thread behind a wait dialog, 1 shows a product
 * label dialog for the document's merged, priced items, 2 asks for the default location, 3 opens
 * the code dialog, and any other mode shows a rename dialog. Each branch ignores clicks within
 * about one second of the last accepted one, tracked in lastClickTime per listener instance. Modes
 * 0, 2 and the rename mode act only when the application has a current document.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DialogEditText;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;
import pl.com.galnolix.android.inventapp.ui.document.DocumentNameChangeDialog;
import pl.com.galnolix.android.inventapp.ui.product.ProductListSimpleDialog;
import pl.com.galnolix.android.inventapp.R;

public final class DocumentActionClickListener implements View.OnClickListener {
   public final int mode;
   /**
    * Elapsed-realtime stamp of the last accepted click; starting at 0 lets the first click through
    * once the device has been up over a second.
    */
   public long lastClickTime;
   public final DocumentItemListFragment fragment;

   public DocumentActionClickListener(DocumentItemListFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
      lastClickTime = 0L;
   }

   @Override
   public final void onClick(View view) {
      switch(mode) {
         case 0: {
            Fragment host = fragment;
            // elapsedRealtime keeps counting through sleep and is unaffected by wall-clock
            // changes, so the debounce interval stays reliable.
            long elapsed = SystemClock.elapsedRealtime() - lastClickTime;
            ErrorWindowHelper notifier = TAppInvent.notifier;
            InventApp.app.getClass();
            // Strictly more than 1000 ms here, while the other branches also accept exactly 1000
            // ms.
            if(elapsed > 1000L) {
               // The stamp is updated before the work starts, so even a failing attempt blocks
               // repeat clicks for a second.
               lastClickTime = SystemClock.elapsedRealtime();
               InventApp app = InventApp.app;
               TAppInvent appInvent = (TAppInvent)app;
               if(appInvent.currentDocument != null) {
                  try {
                     StoreInfo store = ((TAppInvent)app).currentDocument.store;
                     // The wait dialog is shown before the thread starts; the DocumentHandle
                     // carries it and the activity to the background work.
                     WaitDialog progressDialog = new WaitDialog(host.requireActivity());
                     progressDialog.setTitle(host.getString(R.string.progress_changing_store));
                     progressDialog.show();
                     DocumentHandle handle = new DocumentHandle(progressDialog, host.getActivity());
                     // DispatchRunnable4 gets this listener, the handle, the current store and the
                     // code 17; the named thread does the store update off the UI thread.
                     Thread thread = new Thread(new DispatchRunnable4(this, handle, store, 17, false), "DocumentNavigatorFragment.OnStoreSelectedUpdate");
                     thread.start();
                  } catch (Exception e) {
                     // Setup failures are only logged at SEVERE; no message reaches the user.
                     Logger2 logger = InventApp.logger;
                     logger.logException(Level.SEVERE, e.getMessage(), e);
                  }
               }
            }
            break;
         }
         case 1: {
            DocumentItemListFragment listFragment = fragment;
            long elapsed = SystemClock.elapsedRealtime() - lastClickTime;
            ErrorWindowHelper notifier = TAppInvent.notifier;
            InventApp.app.getClass();
            if(elapsed >= 1000L) {
               lastClickTime = SystemClock.elapsedRealtime();
               // In demo mode the label dialog is replaced by an info message.
               if(!((TAppInvent)InventApp.app).demoMode) {
                  // The camera is paused before building the dialog; a failure to pause is logged
                  // and the dialog is still built.
                  try {
                     ((DocumentEditActivity)listFragment.requireActivity()).documentViewModel.post(CameraEvent.CAMERA_PAUSE);
                  } catch (Throwable e) {
                     Logger2 logger = InventApp.logger;
                     logger.logException(Level.SEVERE, e.getMessage(), e);
                  }

                  try {
                     Document document = ((TAppInvent)InventApp.app).currentDocument;
                     ArrayList items = document.getItems();
                     // Document items are merged with its completion items before prices are
                     // looked up.
                     List mergedItems = DocumentUtils.mergeCompletionItems(((TAppInvent)InventApp.app).currentDocument, items);
                     ArrayList pricedItems = new ArrayList();
                     ArrayList mergedList = (ArrayList)mergedItems;
                     Iterator itemIterator = mergedList.iterator();

                     while(itemIterator.hasNext()) {
                        ReceiptItem2 item = (ReceiptItem2)itemIterator.next();
                        Product product = item.settings;
                        // Each merged item is paired with its product settings and the price from
                        // the document state.
                        Decimal price = ((TAppInvent)InventApp.app).documentState.getPrice(item);
                        android.util.Pair pair = new android.util.Pair(product, price);
                        pricedItems.add(pair);
                     }

                     ListViewModel viewModel = listFragment.activityViewModel;
                     viewModel.getClass();
                     // A pending request of kind 3 is recorded on the activity view model before
                     // the dialog is shown.
                     DocumentAction request = new DocumentAction(null, 3, null, null);
                     viewModel.pendingRequest = request;
                     ArrayList labels = new ArrayList();
                     Iterator pairIterator = pricedItems.iterator();

                     while(pairIterator.hasNext()) {
                        android.util.Pair pair = (android.util.Pair)pairIterator.next();
                        // Each pair becomes a ParcelableLabel holding the product and its price.
                        ParcelableLabel label = new ParcelableLabel((Product)pair.first, (Decimal)pair.second);
                        labels.add(label);
                     }

                     DialogFragment dialog = ProductListSimpleDialog.newInstance(labels, true, 2131952261);
                     FragmentManager childFragmentManager = listFragment.getChildFragmentManager();
                     Objects.requireNonNull(childFragmentManager);
                     // Shown through the child fragment manager, so the dialog is attached to this
                     // fragment.
                     dialog.show(childFragmentManager, "ProductListSimpleDialog");
                  } catch (Exception e) {
                     // On failure the warning is logged and the camera is resumed, undoing the
                     // pause above.
                     Logger2 logger = InventApp.logger;
                     String message = e.getMessage();
                     Level level = Level.WARNING;
                     logger.logMessage(level, message);
                     listFragment.documentViewModel.post(CameraEvent.CAMERA_RESUME);
                  }
               } else {
                  ErrorWindowHelper errorNotifier = TAppInvent.notifier;
                  errorNotifier.showInfo(listFragment.requireActivity(), 2131952820);
               }
            }
            break;
         }
         case 2: {
            DocumentItemListFragment listFragment = fragment;
            long elapsed = SystemClock.elapsedRealtime() - lastClickTime;
            ErrorWindowHelper notifier = TAppInvent.notifier;
            InventApp.app.getClass();
            if(elapsed >= 1000L) {
               lastClickTime = SystemClock.elapsedRealtime();
               if(((TAppInvent)InventApp.app).currentDocument != null) {
                  // The callback is built with mode 2 and this listener; the dialog opens
                  // prefilled with the document's current default location.
                  Object callback = new FragmentResultCallback(2, this);
                  String title = listFragment.getString(R.string.title_location);
                  String defaultLocation = ((TAppInvent)InventApp.app).currentDocument.defaultLocation;
                  String hint = listFragment.getString(R.string.hint_enter_location);
                  DialogEditText editDialog = new DialogEditText((FragmentResultCallback)callback, title, defaultLocation, hint, -1);
                  listFragment.pinDialog = editDialog;
                  FragmentManager parentFragmentManager = listFragment.getParentFragmentManager();
                  Objects.requireNonNull(parentFragmentManager);
                  editDialog.show(parentFragmentManager, "DefaultLocation");
               }
            }
            break;
         }
         case 3: {
            long elapsed = SystemClock.elapsedRealtime() - lastClickTime;
            ErrorWindowHelper notifier = TAppInvent.notifier;
            InventApp.app.getClass();
            if(elapsed >= 1000L) {
               lastClickTime = SystemClock.elapsedRealtime();
               DocumentViewModel viewModel = fragment.documentViewModel;
               // The pending flag is set on both the view model and the fragment before
               // showCodeDialog runs.
               boolean requested = true;
               viewModel.codeDialogPending = requested;
               fragment.canShowCodeDialog.set(requested);
               DocumentItemListFragment listFragment = fragment;
               listFragment.showCodeDialog();
            }
            break;
         }
         default: {
            long elapsed = SystemClock.elapsedRealtime() - lastClickTime;
            ErrorWindowHelper notifier = TAppInvent.notifier;
            InventApp.app.getClass();
            if(elapsed >= 1000L) {
               lastClickTime = SystemClock.elapsedRealtime();
               Document document = ((TAppInvent)InventApp.app).currentDocument;
               if(document != null) {
                  // The current name from textInfo prefills the dialog and is also given to its
                  // listener, along with the document and the activity.
                  String name = document.textInfo;
                  DocumentNameDialogListener callback = new DocumentNameDialogListener((DocumentEditActivity) fragment.requireActivity(), name, document);
                  DocumentNameChangeDialog dialog = new DocumentNameChangeDialog(callback, name);
                  FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
                  Objects.requireNonNull(parentFragmentManager);
                  dialog.show(parentFragmentManager, "NameChange");
               }
            }
         }
      }

   }
}
