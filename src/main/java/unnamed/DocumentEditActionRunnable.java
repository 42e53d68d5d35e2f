/*
 * Runs one DocumentEditActivity action selected by an integer code, so a single Runnable type can
 * be posted for several jobs. Code 0 saves the export dialog's QR bitmap to a Uri and passes it to
 * the UI thread. Code 1 opens browsing after save, 2 refreshes the view model from the app's
 * current document, 3 posts that document's text to the name LiveData, and 4 goes back. Code 5 and
 * every other code set the export state to POSITIVE_CLICK.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.document.DocumentEditActivity;

public final class DocumentEditActionRunnable implements Runnable {
   public final int action;
   public final DocumentEditActivity activity;

   public DocumentEditActionRunnable(DocumentEditActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      int action = this.action;
      int mode;
      DialogResult result;
      DocumentEditActivity activity;
      Uri uri;
      switch(action) {
      case 0:
         activity = this.activity;
         uri = QrCodeUtils.saveBitmapToUri(activity.exportDialog.qrCodeBitmap, activity.exportDialog.requireContext());
         // The saved Uri is handed back through runOnUiThread, so the follow-up runs on the main
         // thread.
         activity.runOnUiThread(new PostRunnable(7, activity, uri));
         return;
      case 1:
         activity = this.activity;
         mode = DocumentEditActivity.DEFAULT_DOC_MODE;
         activity.openBrowseAfterSave();
         return;
      case 2:
         this.activity.documentViewModel.refreshDocument(((TAppInvent)InventApp.app).currentDocument);
         return;
      case 3:
         activity = this.activity;
         mode = DocumentEditActivity.DEFAULT_DOC_MODE;
         Document receipt = ((TAppInvent)InventApp.app).currentDocument;
         // Without a current document, nothing is posted.
         if (receipt != null) {
            DocumentViewModel viewModel = activity.documentViewModel;
            // postValue lets this update come from a thread other than the main one.
            viewModel.nameLiveData.postValue(receipt.textInfo);
            return;
         }
         break;
      case 4:
         activity = this.activity;
         mode = DocumentEditActivity.DEFAULT_DOC_MODE;
         activity.goBack();
         return;
      case 5:
         activity = this.activity;
         result = DialogResult.POSITIVE_CLICK;
         activity.exportViewModel.setState(result);
         return;
      default:
         activity = this.activity;
         result = DialogResult.POSITIVE_CLICK;
         activity.exportViewModel.setState(result);
         return;
      }
   }
}
