/*
 * Robolectric tests that drive the document editor through its real views. Products are added to
 * the catalog, a WZ is opened, and lines are added by code. tapFirstLine then taps the first row
 * of the item list and waits for the line's edit dialog. Each test presses one of that dialog's
 * buttons and checks the current document held by the application object, and in one case the
 * list's adapter too.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import pl.com.galnolix.android.inventapp.CatalogData;
import pl.com.galnolix.android.inventapp.DocumentSetup;
import pl.com.galnolix.android.inventapp.FreshInstall;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import unnamed.DocumentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tap on a line of the item list opens its edit dialog; a new quantity, or removing the line, changes the total. */
@RunWith(RobolectricTestRunner.class)
public class DocumentLineEditTest {

    /** Taps the first row of the editor's item list and returns the line's edit dialog. */
    static DocumentGrossItemEditDialog tapFirstLine(DocumentEditActivity editor) throws Exception {
        RecyclerView rows = editor.itemListFragment.recyclerView;
        assertTrue("the line is listed", FreshInstall.runUntil(() -> {
            // Measures and lays out the list at a fixed 480 by 800 on every poll, because nothing
            // in the headless run lays it out; without this the list has no child rows to tap.
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 800);
            return rows.getChildCount() > 0;
        }, 10000));
        View row = rows.getChildAt(0);
        // The tap lands at the row's centre. Math.max keeps y at least one pixel below the row's
        // top, so a row of height 0 gives y = top + 1 instead of its very edge.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + Math.max(1, row.getHeight() / 2f);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a single tap for the list's touch
        // handling.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The one-element array lets the polling lambda pass the found fragment out, since a
        // lambda can only capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue("the edit dialog opens", FreshInstall.runUntil(() -> (dialog[0] = (DialogFragment) editor
                .getSupportFragmentManager().findFragmentByTag("EditItemDialogFragment")) != null
                && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing(), 10000));
        // The fragment found under the "EditItemDialogFragment" tag is cast to the gross-item edit
        // dialog that the tests use.
        return (DocumentGrossItemEditDialog) dialog[0];
    }

    @Test
    public void aNewQuantityChangesTheLineAndTheTotal() throws Exception {
        TAppInvent app = DocumentSetup.started();
        CatalogData.addProduct(app, "Mleko 1L", "5901234123457", "3.50");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        DocumentAddItemTest.addByCode(editor, "5901234123457", "2");
        assertTrue(FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
        DocumentGrossItemEditDialog edit = tapFirstLine(editor);
        // The new quantity is typed into the dialog's field and then confirmed with the positive
        // button.
        edit.quantityEdit.setText("5");
        ((AlertDialog) edit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // compareTo is used instead of equals, so a stored 5.00 still matches 5 despite the
        // different scale.
        assertTrue("the line takes the new quantity", FreshInstall.runUntil(() ->
                app.currentDocument.getItems().get(0).quantity.value.compareTo(new BigDecimal("5")) == 0, 10000));
        assertEquals(1, app.currentDocument.itemCount());
        // The total follows the edited line: 5 × 3.50 = 17.50. The count of 1 above shows the edit
        // replaced the line instead of adding a second one.
        assertEquals(0, app.currentDocument.totalBrutto.value.compareTo(new BigDecimal("17.50")));
    }

    @Test
    public void theRemovedLineLeavesTheDocumentAndTheList() throws Exception {
        TAppInvent app = DocumentSetup.started();
        CatalogData.addProduct(app, "Mleko 1L", "5901234123457", "3.50");
        CatalogData.addProduct(app, "Chleb", "5900000000017", "4.00");
        DocumentEditActivity editor = DocumentSetup.openNewDocument(app, DocumentType.dtWZ);
        DocumentAddItemTest.addByCode(editor, "5901234123457", "2");
        DocumentAddItemTest.addByCode(editor, "5900000000017", "1");
        assertTrue(FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 2, 10000));
        // The first row is the milk line, added first; the neutral button pressed next removes it.
        DocumentGrossItemEditDialog edit = tapFirstLine(editor);
        ((AlertDialog) edit.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue("the line is removed", FreshInstall.runUntil(() -> app.currentDocument.itemCount() == 1, 10000));
        // Only the bread line is left, so the total is its 1 × 4.00.
        assertEquals("Chleb", app.currentDocument.getItems().get(0).settings.name);
        // The list's adapter must shrink too, not only the document's items.
        assertEquals(1, editor.itemListFragment.adapter.getItemCount());
        assertEquals(0, app.currentDocument.totalBrutto.value.compareTo(new BigDecimal("4.00")));
    }
}
