package unnamed

import android.content.ContentProviderClient
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.os.RemoteException
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import java.math.BigDecimal
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Level

import pl.com.galnolix.android.inventapp.R
import pl.com.galnolix.android.inventapp.main.TAppInvent
import pl.com.galnolix.android.inventapp.settings.ParametersFragment
import pl.com.galnolix.android.inventapp.settings.dialog.DocumentNumberFormatterListDialog
import pl.com.galnolix.android.inventapp.ui.complement.FilterTemplateFragment
import pl.com.galnolix.android.inventapp.ui.customer.DocumentCustomerListFragment
import pl.com.galnolix.android.inventapp.ui.dialog.PrefetchDialogFragment
import pl.com.galnolix.android.inventapp.ui.document.DocumentItemListFragment
import pl.com.galnolix.android.inventapp.ui.main.ProfileListFragment
import pl.com.galnolix.android.inventapp.ui.product.ProductListDialog

/**
 * Each instance serves one role chosen by kind, and every callback casts target to the type that
 * role expects. A callback reached under another kind's target throws ClassCastException at that
 * cast, so kind and target must be passed together when the handler is built.
 */
class DispatchHandler(
    @JvmField val kind: Int,
    @JvmField var target: Any?
) : ItemClickListener, ResultResolver, SearchListener, CustomerPickedListener, Channel2, ResultCallback,
    ListenerCallback, ConfigProvider, ObjectMapper, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kind 4 keeps the TextView wrapped in a ValueHolderView, so get() hands back the holder
     * rather than the bare view.
     */
    constructor(textView: TextView) : this(4, ValueHolderView(textView))
    /**
     * Kind 9 keeps an unstable provider client for the uri; acquireUnstableContentProviderClient
     * returns null when no provider matches, and queryProvider and close both return early on a
     * null target.
     */
    constructor(context: Context, uri: Uri) : this(
        9,
        context.contentResolver.acquireUnstableContentProviderClient(uri)
    )

    companion object {
        @JvmStatic
        fun requireEmpty(list: List<*>) {
            // An empty list returns normally, while a list with any element throws whatever
            // ProtoHelpers.castFailure builds from the iterator, which is still positioned before
            // the first element.
            val iter = list.iterator()
            if (iter.hasNext()) {
                throw ProtoHelpers.castFailure(iter);
            }
        }
    }

    private fun skipClick(view: View, position: Int) {}

    private fun skipLongClick(view: View, position: Int) {}

    private fun skipSelection(view: View, position: Int) {}

    /**
     * Kind 0 stores the picked customer on the current document and saves it in the background;
     * every other kind shows the customer in a FilterTemplateFragment.
     */
    override fun onEvent(customer: Customer) {
        when (this.kind) {
            0 -> {
                val customerListFragment: DocumentCustomerListFragment = target as DocumentCustomerListFragment
                val document: Document? = (InventApp.app as TAppInvent).currentDocument
                // With no current document the customer is not stored, yet the save task below is
                // still started.
                if (document != null) {
                    document.customerId = customer.customerId
                    document.customer = customer
                }
                val activity = customerListFragment.requireActivity()
                // The wait dialog is shown before the thread starts and is passed, wrapped in a
                // DocumentHandle with the activity, to DispatchTask, which receives code 4.
                val executor =
                        WaitDialog(activity).apply {
                            setTitle(customerListFragment.getString(R.string.DocumentCustomerListFragment_SaveCustomer_Title))
                        }.also { it.show() }.let{ DocumentHandle(it, activity) }

                PriorityThread(
                    DispatchTask(
                        this,
                        activity,
                        customer,
                        executor,
                        4
                    )
                ).start()
            }

            else -> {
                val filterTemplateFragment: FilterTemplateFragment =
                    target as FilterTemplateFragment
                // The label is set before the id is parsed, so a non-numeric externalId throws
                // NumberFormatException after the name is shown, and selectedCompleterId keeps its
                // old value.
                filterTemplateFragment.docTypeLabel.setText(customer.name)
                filterTemplateFragment.selectedCompleterId =
                    Integer.parseInt(customer.externalId)
                filterTemplateFragment.completerText.invalidate()
            }
        }
    }

    fun onCancelled(id: DialogToggleAction?) {

    }

    override fun onError(throwable: Throwable?) {
        (target as AutoCloseable).close()
    }

    override fun onResult(o: Any?) {
        // kind 2: the rate chosen in DiscountRateDialog goes to the document's view model
        if (kind == 2) {
            (target as pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment).viewModel.discount.setValue(o)
            // and to the document, whose metadata keeps "priceLevel;discountRate" (read back by
            // DocumentUtils.getPriceFromParams)
            val document = (InventApp.app as TAppInvent).currentDocument
            // The view model gets any value, but the document is only updated when the result is a
            // Decimal.
            if (document != null && o is Decimal) {
                // For metadata "3;10.00" and a rate of 5, the parts become ["3","5.00"] and the
                // metadata becomes "3;5.00"; any fields after the second are kept.
                val parts = document.metadata.split(";").toMutableList()
                // Metadata with no ';' splits into a single part, so the else branch rebuilds it
                // from the view model's price level, or 1 when unset, giving "1;5.00".
                if (parts.size >= 2) {
                    parts[1] = o.formatWithScale(2)
                    document.setMetadata(parts.joinToString(";"))
                } else {
                    val level = (target as pl.com.galnolix.android.inventapp.ui.document.DocumentNavigatorFragment).viewModel.priceLevel.value ?: 1
                    document.setMetadata("" + level + ";" + o.formatWithScale(2))
                }
                document.dirty = true
            }
        }
    }

    /**
     * The function runs at once on the caller's thread and its result is wrapped in an
     * already-completed future; an exception it throws reaches the caller directly instead of
     * failing the future.
     */
    override fun apply(obj: Any?): ListenableFuture<*> =
        Futures.immediateFuture((target as androidx.arch.core.util.Function<Any?, Any?>?)!!.apply(obj))

    /**
     * Sums items and relatedItems together, each item with a non-null quantity adding totalNet
     * times one plus its rate; totalNet 100 at 23 percent gives a factor of 1.23 and adds 123.
     */
    fun getFullTotalGross(): Decimal {
        var totalGross = Decimal(0)
        ((target as Document).items + (target as Document).relatedItems).forEach { entry ->
            val item = entry as ReceiptItem2
            if (item.quantity != null) {
                val grossValue = item.totalNet.toBigDecimal().add(BigDecimal.ZERO)
                // rate given in percent: shifted to a fraction and raised by one
                val vendorTax = item.vatRate.percent.movePoint(-2)
                val taxFactor = Decimal(vendorTax.value.add(BigDecimal(1).add(BigDecimal.ZERO)))
                totalGross = totalGross.add(Decimal(grossValue.multiply(taxFactor.toBigDecimal())))
            }
        }
        return totalGross
    }

    /**
     * Returns the document's stored totalBrutto rather than computing it from the items.
     */
    fun getTotal(): Decimal {
        val receipt = target as Document
        return Decimal(receipt.totalBrutto)
    }

    /**
     * Same sum as getFullTotalGross but over items only, so relatedItems are left out.
     */
    fun getTotalGross(): Decimal {
        var totalGross = Decimal(0)
        (target as Document).items.forEach { entry ->
            val item = entry as ReceiptItem2
            if (item.quantity != null) {
                val grossValue = item.totalNet.toBigDecimal().add(BigDecimal.ZERO)
                val vendorTax = item.vatRate.percent.movePoint(-2)
                val taxFactor = Decimal(vendorTax.value.add(BigDecimal(1).add(BigDecimal.ZERO)))
                totalGross = totalGross.add(Decimal(grossValue.multiply(taxFactor.toBigDecimal())))
            }
        }
        return totalGross
    }

    /**
     * Returns the document's stored totalNetto unchanged.
     */
    fun getNetTotal(): Decimal {
        val receipt = target as Document
        return Decimal(receipt.totalNetto)
    }

    /**
     * Multiplies price by realQuantity and then by one plus the rate; price 10, realQuantity 3 and
     * 8 percent give 30 × 1.08 = 32.4, and items whose realQuantity is null add nothing.
     */
    fun getTotalNet(): Decimal {
        var totalGross = Decimal(0)
        (target as Document).items.forEach { entry ->
            val item = entry as ReceiptItem2
            val realQuantity = item.realQuantity

            if (realQuantity != null) {
                val netValue: Decimal = item.price.multiply(realQuantity)
                val vendorTax = item.vatRate.percent.movePoint(-2)
                totalGross = totalGross.add(netValue.multiply(
                    Decimal(vendorTax.value.add(BigDecimal(1).add(BigDecimal.ZERO)))
                ))
            }
        }
        return totalGross
    }

    /**
     * Sums price times realQuantity with no tax factor applied, so price 10 and realQuantity 3 add
     * 30.
     */
    fun getTotalTax(): Decimal {
        var totalGross = Decimal(0)

        (target as Document).items.forEach { entry ->
            val item = entry as ReceiptItem2
            val realQuantity = item.realQuantity
            if (realQuantity != null) {
                val netValue: Decimal = item.price.multiply(realQuantity)
                totalGross = totalGross.add(netValue)
            }
        }
        return totalGross
    }

    // Library roles with no code here: a view-model factory (create, createWithExtras,
    // createFromType) would build a view model from its class and saved state; the fragment
    // permission callback (onRequestPermissionsResult) would hand the result to the fragment that
    // asked (FragmentManager.mLaunchedFragments, package-private in fragment 1.3.6); the menu
    // callback (onMenuItemSelected) would pass a click to ActionMenuView's listener (package-private
    // in appcompat 1.3.1); the paging listener (onDataChanged) would tell a list's listeners of new
    // data; and a constructor taking only the kind (createTarget) would give kind 13 a holder with
    // its lock, kind 17 an access-ordered map and the other kinds a camera quirk.

    override fun onItemClick(view: View?, position: Int) {
        when (this.kind) {
            1 -> {
                val fragment: DocumentItemListFragment = target as DocumentItemListFragment
                fragment.searchView.clearFocus()
                // Position -1 means the click matched no row, so no task is started.
                if (position != -1)
                    PriorityThread(DispatchRunnable6(fragment, position, 8)).start()
            }

            // Kind 16 ignores short clicks; its rows react only to long clicks.
            16 -> return

            28 -> onProductClicked(view!!)

            else -> {
                val fragment: ProfileListFragment = target as ProfileListFragment
                // Position indexes the adapter's items directly, so it must lie inside that list.
                val selectedProfile = fragment.adapter!!.items[position] as DeviceProfile

                val currentProfile: DeviceProfile? = (InventApp.app as TAppInvent).selectedProfile
                if (currentProfile != null) {
                    // The previously selected profile's type is kept before the listener replaces
                    // the selection.
                    fragment.initialProfileId = currentProfile.type
                }
                fragment.listener!!.onResult(selectedProfile)

                // Read back after the listener runs, so it holds whatever the listener stored; it
                // throws if the app still has no selected profile.
                fragment.currentProfileId =
                    (InventApp.app as TAppInvent).selectedProfile!!.type

                val editor: SharedPreferences.Editor = InventApp.getPrefs().edit()
                // The switch is on type minus one: type 1 selects Spoof with the camera reader on,
                // types 2 to 7 select Spoof with it off, type 8 selects Keyboard_Emulation with it
                // off, and other types leave preferences as they are.
                when (fragment.currentProfileId - 1) {
                    0 -> {
                        editor.putString("BarcodeReader/DeviceType", "Spoof")
                        editor.putBoolean("CameraBarcodeReader/Enabled", true)
                        // apply() updates the in-memory preferences at once and writes them to
                        // disk asynchronously.
                        editor.apply()
                    }

                    1, 2, 3, 4, 5, 6 -> {
                        editor.putString("BarcodeReader/DeviceType", "Spoof")
                        editor.putBoolean("CameraBarcodeReader/Enabled", false)
                        editor.apply()
                    }

                    7 -> {
                        editor.putString("BarcodeReader/DeviceType", "Keyboard_Emulation")
                        editor.putBoolean("CameraBarcodeReader/Enabled", false)
                        editor.apply()
                    }

                    else -> {}
                }
            }
        }
    }

    override fun get(): Any? {
        return target
    }

    override fun onItemLongClick(view: View?, position: Int) {
        when(this.kind){
            1 -> {}
            16 -> {
                // Kind 16 runs LabelListRunnable with the pressed position on a plain thread, not
                // a PriorityThread.
                Thread(LabelListRunnable(this, position, 0)).start()
            }
            // A long click on a product row acts the same as a short one.
            28 -> {
                onProductClicked(view!!)
                return
            }
            else -> return
        }
    }

    // Emits every element of the wrapped array in order.
    override suspend fun resolve(vm: Coroutine) {
        // The size is read once, and each emit may suspend before the next element is sent.
        val size = (target as Array<*>).size
        var i = 0
        while (i < size) {
            vm.emit((target as Array<*>)[i])
            i++
        }
    }

    override fun onRefresh() {
        (target as ParametersFragment).let {
            val dialog = WaitDialog(it.requireActivity()).apply {
                setTitle(InventApp.app.applicationContext.getString(R.string.ParameterFragment_OnRefreshTitle))
            }.also { dialog -> dialog.show() }.let { dialog -> DocumentHandle(dialog, it.activity) }
            val layout: SwipeRefreshLayout? = it.refreshLayout
            if (layout != null) {
                // The swipe spinner is turned off right away, so only the wait dialog shows
                // progress while the refresh thread runs.
                layout.isRefreshing = false
            }
            // The thread runs UiTaskRunnable with code 23, gets the name "OnUpdateListsRefresh"
            // and is given priority 2.
            PriorityThread(UiTaskRunnable(23, this, dialog), "OnUpdateListsRefresh", 2).start()
        }
    }

    fun onProductClicked(view: View) {
        val fragment: ProductListDialog = target as ProductListDialog
        val recyclerView: RecyclerView = fragment.recyclerView
        val containingView: View? = recyclerView.findContainingItemView(view)
        val viewHolder: RecyclerView.ViewHolder? =
            if (containingView == null) null else recyclerView.getChildViewHolder(
                containingView
            )
        // The result is -1 when the view lies in no item or its holder is bound by a different
        // adapter; bindingAdapterPosition can itself be -1 when the holder is no longer bound.
        val position: Int =
            if (viewHolder == null || viewHolder.bindingAdapter !is ProductListAdapter) -1 else viewHolder.bindingAdapterPosition
        if (position != -1) {
            val productId = fragment.adapter!!.productIdAt(position)
            // A product id of -1 stands for a row with no product, so nothing is run for it.
            if (productId != -1L) {
                fragment.executor.execute(ProductListRunnable(this, productId, 1))
            }
        }
    }

    fun queryProvider(uri: Uri?, projection: Array<out String>?, selectionArgs: Array<out String>?): Cursor? {
        val contentProviderClient: ContentProviderClient = target as ContentProviderClient? ?: return null
        return try {
            // The selection is fixed to "query = ?", so selectionArgs supplies the single value; a
            // null uri throws at the !! before the query.
            contentProviderClient.query(
                uri!!,
                projection,
                "query = ?",
                selectionArgs,
                null,
                null
            )
        } catch (e: RemoteException) {
            // Only RemoteException, raised when the provider fails across processes, is logged and
            // turned into null; other exceptions reach the caller.
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun send(what: Any?) {
        val iterators = what as SlotBuffer?
        val dialog: DocumentNumberFormatterListDialog =
            target as DocumentNumberFormatterListDialog

        // A null buffer leaves the dialog as it is, and an empty one returns before the adapter is
        // swapped, so the previous list stays on screen.
        if (iterators != null) {
            val adapterList = SelectionListAdapter(iterators)
            if (adapterList.itemCount == 0)
                return

            dialog.listAdapter = adapterList
            dialog.recyclerView.adapter = adapterList
        }
    }

    @Throws(DataException::class)
    override fun receive(): Any? {
        try {
            // kind 3: the document number formats for DocumentNumberFormatterListDialog
            if (kind == 3) return (InventApp.app as TAppInvent).database.getDocFormatNumbers()
            // Every kind other than 3 loads the barcode formats.
            return (InventApp.app as TAppInvent).database.getBarcodeFormats()
        } catch (e: DataException) {
            // The failure is logged at SEVERE and then rethrown, so the caller still sees the
            // DataException.
            InventApp.logger.log(
                Level.SEVERE, "[BarcodeFormatsDialog.onViewCreated]", e
            )
            throw e
        }
    }

    fun close() {
        // A null target does nothing, and any target that is not a ContentProviderClient throws
        // ClassCastException here, before the branches are checked.
        val pair: ContentProviderClient = target as ContentProviderClient? ?: return
        when {
            // ContentProviderClient implements AutoCloseable from API 24, so there it is closed,
            // and on older platforms release() frees it instead.
            pair is AutoCloseable ->
                pair.close()

            pair is ExecutorService -> ExecutorSupport.shutdownAndAwaitService(
                pair as ExecutorService
            )

            else -> pair.release()
        }
    }
}
