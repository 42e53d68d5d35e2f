/*
 * Edits an existing document line, reusing the add dialog's views and state. onCreateDialog reads
 * whether the current document needs completion ("closing"), picks buttons from priceAllowed,
 * editAllowed and itemChanged, recomputes the holder's totals and sets selectedUnit. It then
 * builds one of three layouts: location, closing (stock quantity entry) or ordinary. Confirmation
 * runs through onOkClicked, processValue or applyEnteredValue, and each of them either posts event
 * 1 with documentItem or takes another path. selectedUnit is shared state: onCreateDialog sets it,
 * and onOkClicked and applyEnteredValue multiply entered numbers by it.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import unnamed.BitmapPrintFactory;
import unnamed.Decimal;
import unnamed.MoneyConstants;
import unnamed.DeferredActionTask;
import unnamed.DialogClickListener;
import unnamed.DocumentContext;
import unnamed.DocumentRowEditor;
import unnamed.DocumentType;
import unnamed.DocumentUtils;
import unnamed.DialogShowListener;
import unnamed.GrossItemEditCancelListener;
import unnamed.GrossItemEditTask;
import unnamed.InventApp;
import unnamed.LotControlProfile;
import unnamed.MathUtil;
import unnamed.PatternInputFilter;

public class DocumentGrossItemEditDialog extends DocumentGrossItemAddDialog
{

    /**
     * Decides whether any buttons are wired in onCreateDialog and feeds isNotSuppressed. When it
     * is false, the ordinary layout disables every input and the closing layout disables the
     * quantity field.
     */
    public final boolean priceAllowed;

    /**
     * Read only together with priceAllowed: a closing layout with both flags gets the Ok/No pair
     * with listener codes 0 and 1, and without both the closing quantity field stays disabled.
     */
    public final boolean editAllowed;
    /** Shows the extra comment row when the dialog opens (the closing branch hides it again). */
    public boolean zeroLayout;


    /**
     * Stores the two permission flags in final fields and passes the remaining settings to the add
     * dialog.
     */
    public DocumentGrossItemEditDialog( DocumentContext context, DocumentType documentType,
                                        boolean searchWhenHintKey, boolean allowEdit, boolean manualLotAllowed,
                                        boolean priceAllowed, boolean smallDialog, LotControlProfile lotControlProfile, int categoryCode )
    {
        super( context, documentType, manualLotAllowed, searchWhenHintKey,
                smallDialog, lotControlProfile, categoryCode );
        this.editAllowed = allowEdit;
        this.priceAllowed = priceAllowed;
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * line and its settings are then missing and onCreate closes the dialog. The superclass's
     * other constructor reads the line, so its no-argument one is used.
     */
    public DocumentGrossItemEditDialog()
    {
        this.editAllowed = false;
        this.priceAllowed = false;
    }

    @Override
    public final int getDialogType()
    {
        return 6;
    }

    @Override
    public final void notifyCancel()
    {
    }

    /**
     * True only when prices are allowed and the item is not marked changed. For example,
     * priceAllowed true with itemChanged true gives false, and the location field is then greyed
     * out and not focusable.
     */
    @Override
    public final boolean isNotSuppressed()
    {
        return ( priceAllowed && !this.itemChanged );
    }

    /**
     * An inventory document whose line has a non-zero price posts the item at once. Otherwise a
     * resolveCode result of 5 starts a DeferredActionTask on a new thread, and any other result
     * posts the item as well.
     */
    @Override
    public final void processValue( Decimal qty )
    {
        if( DocumentUtils.isInventory( documentType ) && !( documentItem.price.isZero() ))
            postEvent( 1, this.documentItem );
        else if( BitmapPrintFactory.resolveCode( qty, documentItem.price, this.pageIndex ) == 5 )
            new Thread( new DeferredActionTask( 4, this, new GrossItemEditTask( this, 0 ) ) ).start();
        else
            postEvent( 1, this.documentItem );

    }

    /**
     * A location document stores only the trimmed customer text as the line's location; every
     * other type goes through quantity parsing.
     */
    @Override
    public final void onOkClicked()
    {
        if( DocumentUtils.isLocation( documentType ) )
        {
            this.documentItem.location = this.getTrimmedCustomerText();
            postEvent( 1, this.documentItem );
        }
        else
        {
            // ZERO is the fallback passed for the quantity field. The entered number is scaled by
            // the unit, so "2" with selectedUnit 6 gives 12.
            Decimal qty = MathUtil.parseDecimal( quantityEdit, MoneyConstants.ZERO ).multiply( selectedUnit );
            // With autoSave the previous quantity is added, so 12 with lastQuantity 5 becomes 17.
            if( this.autoSave )
                qty = qty.add2( this.documentItem.lastQuantity );

            // zapamiętaj ilość w pozycji
            applyValuesToItem( qty );
            // Values are applied to the item either way; saveItem runs only when
            // needsConfirmation returns true.
            if( needsConfirmation( qty ) )
                saveItem();
        }
    }

    // wyliczenie wartosci na podstawie wpisanej ceny
    public final void applyEnteredValue()
    {
        // An empty field posts the item unchanged. Otherwise the field text times selectedUnit
        // becomes documentItem.quantity: "3" with unit 12 gives 36, and autoSave with a stored 4
        // gives 40, which is posted only if it is at most lastId.
        if( MathUtil.isNotEmpty( unitPriceEdit ) )
        {
            // przelicz pozostala ilosc i wartosc
            Decimal unitNetPrice = MoneyConstants.parse( unitPriceEdit.getText().toString() ).multiply( selectedUnit );
            // The stored quantity for this item can be null, and it is added only when it is
            // present.
            Decimal oldQty = ( (TAppInvent) InventApp.app ).documentState.getQuantity( documentItem.itemId );
            if( this.autoSave && ( oldQty != null ) )
                unitNetPrice = unitNetPrice.add2( oldQty );
            documentItem.quantity = unitNetPrice;
            // The full value, fraction included, is compared with lastId. Only a quantity within
            // the limit is posted; otherwise an error message is shown and nothing is posted.
            if( documentItem.quantity.value.compareTo( BigDecimal.valueOf( lastId ) ) <= 0 )
                postEvent( 1, this.documentItem );
            else
                TAppInvent.notifier.showMessageWithIconText( this.getActivity(), InventApp.app.getApplicationContext().getString( R.string.Error ),
                        InventApp.app.getApplicationContext().getString( R.string.errorMessageValueIsTooBig ) );
        }
        else
            postEvent( 1, this.documentItem );
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Focus goes to the quantity field each time the dialog starts, after the superclass has
        // run.
        this.quantityEdit.requestFocus();
    }


    @Override
    public final Dialog onCreateDialog( Bundle savedInstanceState )
    {
        AlertDialog dialog;
        View layout;
        // Stays false if the document lookup throws; the exception is logged as a warning and the
        // non-closing layouts are used.
        boolean closing = false;

        try
        {
            closing = DocumentUtils.isCompletionRequired( ( (TAppInvent) InventApp.app ).getCurrentDocument() );
        }
        catch( Exception e )
        {
            InventApp.logger.log( Level.WARNING, e.getMessage() );
        }

        // nadmuchaj layout dla tego kontrolera
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        layout = inflater.inflate( R.layout.fragment_dialog_document_gross_item_add, null );

        // znajdź pola widoku
        AlertDialog.Builder builder = initViews( layout );

        if( this.zeroLayout )
            this.extraRow.setVisibility( View.VISIBLE );
        // With prices not allowed, this block adds no buttons.
        if( this.priceAllowed )
        {
            if( this.editAllowed && closing )
            {
                builder.setPositiveButton( R.string.Ok, new DialogClickListener( DocumentGrossItemEditDialog.this, 0 ) );
                builder.setNegativeButton( R.string.No, new DialogClickListener( DocumentGrossItemEditDialog.this, 1 ) );
                builder.setOnCancelListener( new GrossItemEditCancelListener( this, 0 ) );
            }
            else if( !closing && !this.itemChanged )
            {
                // An open document with an unchanged item gets Ok, No and Exit (codes 2, 3 and 4)
                // and cancel variant 1. A closing document without editAllowed, or a changed item,
                // gets no buttons here.
                builder.setPositiveButton( R.string.Ok, new DialogClickListener( DocumentGrossItemEditDialog.this, 2 ) );
                builder.setNegativeButton( R.string.No, new DialogClickListener( DocumentGrossItemEditDialog.this, 3 ) );
                DialogClickListener listener = new DialogClickListener( DocumentGrossItemEditDialog.this, 4 );
                builder.setNeutralButton( R.string.Exit, listener );
                builder.setOnCancelListener( new GrossItemEditCancelListener( this, 1 ) );
            }
        }
        final AppCompatTextView quantityExtraInfo = (AppCompatTextView)layout.findViewById(R.id.quantityExtraTextViewId);

        // The inner assignment runs first: taxTotal comes from price, VAT rate, precision and
        // document type, and grossTotal applies the discount from amountTotal to it. The ordinary
        // layout displays both.
        this.itemHolder.grossTotal = DocumentRowEditor.applyDiscount(
                this.itemHolder.taxTotal = DocumentUtils.calculateValue( documentItem.price, this.itemHolder.product.vatRate,
                        this.itemHolder.pricePrecision, this.itemHolder.documentType ),
                this.itemHolder.amountTotal );
        // Must be set before the closing branch builds the unit label. saveItem and
        // applyEnteredValue also multiply by it.
        // No (or a zero) unit override is the base unit (1), as bindDocumentKey normalises it.
        selectedUnit = this.documentItem.priceOverride != null && !this.documentItem.priceOverride.isZero() ? this.documentItem.priceOverride : MoneyConstants.ONE;


        // The layouts are exclusive and location is tested first, so a location document never
        // shows the closing layout even when completion is required.
        if( DocumentUtils.isLocation( documentType ) )
        {
            this.customerLabel.setText( getString( R.string.TitleInventoryLocation ) + " " );
            this.customerEdit.setText( documentItem.location != null ? documentItem.location : "" );
            this.commentRow.setVisibility( View.VISIBLE );
            if( isNotSuppressed() )
            {
                this.customerEdit.setEnabled( true );
                this.customerEdit.setFocusable( true );
                this.customerEdit.setFocusableInTouchMode( true );
                this.customerEdit.setTextColor( ContextCompat.getColor( requireContext(), android.R.color.black ) );
            }
            else
            {
                this.customerEdit.setEnabled( false );
                this.customerEdit.setFocusable( false );
                this.customerEdit.setFocusableInTouchMode( false );
                this.customerEdit.setTextColor( ContextCompat.getColor( requireContext(), R.color.colorGray ) );
            }
        }
        else if( closing )
        {
            // The closing layout shows the price with two decimals and hides or disables the
            // discount, unit, price and comment controls, so only the quantity entry remains.
            this.totalValueText.setText( " " + documentItem.price.format( "0.00" ) );
            this.discountEdit.setEnabled( false );
            this.unitRow.setVisibility( View.GONE );
            this.discountValueEdit.setEnabled( false );
            this.discountRow.setVisibility( View.GONE );
            priceButton.setEnabled( false );
            priceButton.setVisibility( View.GONE );
            this.discountLabel.setVisibility( View.GONE );
            this.priceLabel.setVisibility( View.GONE );
            commentEdit.setEnabled( false );
            this.extraRow.setVisibility( View.GONE );
            quantityExtraInfo.setVisibility( View.VISIBLE );
            this.quantityEdit.setEnabled( false );
            this.quantityEdit.setBackgroundResource( android.R.color.transparent );
            this.quantityEdit.setTextColor( getResources().getColor( R.color.colorGray ));

            // The stored stock quantity for the item; when it is null, the extra info text is left
            // unset.
            Decimal prevId = ( (TAppInvent) InventApp.app ).documentState.getQuantity( this.documentItem.itemId );
            if( prevId != null )
            {
                quantityExtraInfo.setText( InventApp.app.getApplicationContext().getString( R.string.extraInfoQuantityOnStock, prevId.formatWithScale( 3 )) );
            }

            // With autoSave the field shows the line's own quantity, otherwise the stored stock
            // quantity, or empty when there is none, always with three decimals.
            if( this.autoSave )
                this.unitPriceEdit.setText( this.documentItem.quantity.formatWithScale( 3 ) );
            else
            {
                if( prevId != null )
                    this.unitPriceEdit.setText( prevId.formatWithScale( 3 ) );
                else
                    this.unitPriceEdit.setText( "" );
            }
            this.unitPriceEdit.setEnabled( true );
            this.unitPriceEdit.setFilters( new InputFilter[]{new PatternInputFilter( 99, 3 )} );
            // The base unit falls back to a label without a unit factor.
            if( ( selectedUnit != null ) && !selectedUnit.equals( MoneyConstants.ONE ) )
            {
                this.unitLabel.setText( InventApp.app.getApplicationContext().getString( R.string.TitleUnit, selectedUnit.formatWithScale( 3 ) ) );
            }
            else
            {
                this.unitLabel.setText( InventApp.app.getApplicationContext().getString( R.string.label_item_unit ) );
            }
            setFieldsVisible( closing, this.itemChanged );

            // Runs after the earlier setEnabled(true), so the field stays editable only when both
            // editAllowed and priceAllowed are set.
            if( !this.editAllowed || !this.priceAllowed )
                unitPriceEdit.setEnabled( false );
        }

        else
        {
            // Null texts are shown as empty strings. The quantity and value fields below drop
            // decimals for whole amounts: 12.00 has remainder 0 and shows "12", while 12.50 shows
            // "12.50".
            this.firstEditText.setText( ( documentItem.firstText != null ) ? documentItem.firstText : "" );
            this.secondEditText.setText( ( documentItem.secondText != null ) ? documentItem.secondText : "" );

            // zapisz ilosci
            this.itemHolder.quantityField
                    .setText( ( this.itemHolder.taxTotal.value.divideAndRemainder( BigDecimal.ONE )[1].compareTo( BigDecimal.ZERO ) == 0 ) ? this.itemHolder.taxTotal
                            .format( "0" ) : this.itemHolder.taxTotal.format( "0.00" ) );
            // zapisz wartosci
            this.itemHolder.priceField
                    .setText( ( this.itemHolder.grossTotal.value.divideAndRemainder( BigDecimal.ONE )[1].compareTo( BigDecimal.ZERO ) == 0 ) ? this.itemHolder.grossTotal
                            .format( "0" ) : this.itemHolder.grossTotal.format( "0.00" ) );

            // A changed item, or one where prices are not allowed, is shown read-only: every edit
            // field and the scan button are disabled.
            if( this.itemChanged || !this.priceAllowed )
            {
                this.discountValueEdit.setEnabled( false );
                this.quantityEdit.setEnabled( false );
                this.unitPriceEdit.setEnabled( false );
                this.discountEdit.setEnabled( false );
                this.scanButton.setEnabled( false );
                this.firstEditText.setEnabled( false );
                this.secondEditText.setEnabled( false );
                commentEdit.setEnabled( false );
            }
        }

        // tworzy ekran
        dialog = builder.create();
        Window window = dialog.getWindow();
        // getWindow can be null before the dialog is shown, so the soft keyboard is requested only
        // when a window exists.
        if( window != null )
            window.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
        // The show listener gets the closing flag, so it can tell which layout was built.
        dialog.setOnShowListener(
                new DialogShowListener( DocumentGrossItemEditDialog.this, dialog, closing, 0 ) );
        setupWindow( dialog );
        return dialog;
    }


}
