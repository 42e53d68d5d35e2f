/*
 * Picks the worker object for a document. Types dtInventData and dtLocalEditCompletion always get
 * a DocumentWorker in mode 1. Other types get mode 0 from the fragment path, while the activity
 * path looks at documentPurpose.
 */
package unnamed;

import android.app.Activity;

public abstract class DocumentWorkerFactory {
    public static DocumentWorker createFragmentView(androidx.fragment.app.FragmentActivity host, DocumentType documentType, DocumentHandle documentHandle) {
        if (documentType != DocumentType.dtInventData && documentType != DocumentType.dtLocalEditCompletion) {
            return new DocumentWorker(host, documentHandle, 0);
        }
        return new DocumentWorker(host, documentHandle, 1);
    }

    public static DocumentBuilder createActivityView(Activity activity, Document document, DocumentHandle documentHandle) {
        DocumentType documentType = document.documentType;
        if (documentType != DocumentType.dtInventData && documentType != DocumentType.dtLocalEditCompletion) {
            // Purpose 2 is the only value that gives a DocumentWorker here; every other purpose
            // gets a ReceiptImporter.
            switch (document.documentPurpose) {
                case 2:
                    return new DocumentWorker(activity, documentHandle, 0);
                default:
                    return new ReceiptImporter(activity, document, documentHandle);
            }
        }
        return new DocumentWorker(activity, documentHandle, 1);
    }
}
