/*
 * Receives the results of two kinds of dialogs opened from the document item list fragment, chosen
 * by mode. In mode 0, a non-empty code is posted to the view model's status LiveData as a
 * PendingAction bound to the dialog; an empty or null code only closes the dialog, and cancelling
 * allows the code dialog to be shown again. In the other modes the dialog result is applied
 * between the view model's beginUpdate and endUpdate. saveItem adds the edited item, and its
 * package item if any, to the app's current document, then refreshes the list, the header and the
 * empty state.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment;

public final class DocumentItemCallback implements DialogResultListener {
   public final int mode;
   public final DocumentItemListFragment owner;

   public DocumentItemCallback(DocumentItemListFragment owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   public final void onCancel(DialogFragment fragment) {
      switch(this.mode) {
      case 0:
         this.owner.canShowCodeDialog.set(true);
         return;
      default:
         // Passing a null context means saveItem only dismisses the dialog inside an update
         // bracket; nothing is saved.
         this.saveItem(fragment, (DocumentContext)null);
      }
   }

   @Override
   public final void setValue(DialogFragment fragment, Object value) {
      switch(this.mode) {
      case 0:
         String code = (String)value;
         if (code != null && !code.isEmpty()) {
            DocumentViewModel viewModel = this.owner.documentViewModel;
            // A null fragment fails here, before the callback or the pending action is built.
            Objects.requireNonNull(fragment);
            ActivityActionCallback callback = new ActivityActionCallback(2, fragment);
            viewModel.statusLiveData.postValue(new PendingAction(callback, code));
            return;
         }

         fragment.dismiss();
         return;
      default:
         DocumentContext context = (DocumentContext)value;
         this.owner.documentViewModel.beginUpdate();
         if (fragment != null) {
            fragment.dismiss();
         }

         this.owner.saveItemChanges(context);
         this.owner.documentViewModel.endUpdate();
      }
   }

   @Override
   public final void setTextValue(DialogFragment fragment, String text) {
      switch(this.mode) {
      case 0:
         // Clears the view model's busy flag before closing the dialog.
         this.owner.documentViewModel.busy = false;
         fragment.dismiss();
         return;
      default:
         DocumentContext context = (DocumentContext)(Object)text;
         DocumentItemListFragment owner = this.owner;
         owner.documentViewModel.beginUpdate();
         if (fragment != null) {
            fragment.dismiss();
         }

         owner.documentViewModel.endUpdate();
      }
   }

   /**
    * fragment may be null, and then only the save and refresh steps run.
    */
   public void saveItem(DialogFragment fragment, DocumentContext context) {
      DocumentItemListFragment owner = this.owner;
      owner.documentViewModel.beginUpdate();
      if (fragment != null) {
         fragment.dismiss();
      }

      // Saves only for a non-null context, and only when the fragment is not running as a
      // complement or the document type allows local edit completion.
      if (context != null && (!owner.runAsComplement || DocumentUtils.isLocalEditCompletion(owner.docType))) {
         ReceiptItem2 item = context.item;
         if (((TAppInvent)InventApp.app).currentDocument != null) {
            try {
               boolean update;
               // update is false only for a document of unknown type with a new item
               // (receiptItemId 0). The same flag is used for the package item.
               if (((TAppInvent)InventApp.app).currentDocument.documentType == DocumentType.dtUnknown && item.receiptItemId == 0) {
                  update = false;
               } else {
                  update = true;
               }

               ((TAppInvent)InventApp.app).currentDocument.addItem(item, update);
               ReceiptItem2 packageItem = item.drsPackageItem;
               if (packageItem != null) {
                  ((TAppInvent)InventApp.app).currentDocument.addItem(packageItem, update);
               }

               // The item leaves the adapter once it is stored in the document.
               owner.adapter.removeItem(item);
               owner.autoSaveIfNeeded();
               owner.documentViewModel.bindDocument(((TAppInvent)InventApp.app).currentDocument);
               DocumentViewModel viewModel = owner.documentViewModel;
               // The header shows the numeric id from the app's document state, converted to text.
               String documentId = String.valueOf(((TAppInvent)InventApp.app).documentState.getId());
               owner.documentNameView.setText(documentId);
               owner.documentViewModel.bindDocument(((TAppInvent)InventApp.app).currentDocument);
               owner.updateEmptyState(owner.adapter.getItemCount());
            } catch (Exception e) {
               InventApp.logger.log(Level.SEVERE, e.getMessage(), e);
            }
         }

         owner.adapter.notifyDataSetChanged();
      }

      // Closes the update bracket opened at the start of the method, whether or not anything was
      // saved.
      owner.documentViewModel.endUpdate();
   }
}
