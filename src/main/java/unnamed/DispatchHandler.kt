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

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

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
 * The meaning of target depends on kind; each method casts it to the type that kind expects, so a
 * mismatched pair fails with ClassCastException.
 */
class DispatchHandler(
    @JvmField val kind: Int,
    @JvmField var target: Any?
) : ItemClickListener, ErrorObserver, TotalsProvider, ResultResolver, SearchListener, EventListener2, Receiver, Channel2, ResultCallback,
    ContinuationSource, ListenerCallback, ConfigProvider, ObjectMapper, Factory {

    constructor(kind: Int) : this(kind, createTarget(kind))
    constructor(textView: TextView) : this(4, ValueHolderView(textView))
    /**
     * The client is null when no provider matches the uri; queryProvider and close then return
     * early.
     */
    constructor(context: Context, uri: Uri) : this(
        9,
        context.contentResolver.acquireUnstableContentProviderClient(uri)
    )

    companion object {
        @JvmStatic
        fun requireEmpty(list: List<*>) {
            // An empty list passes; any element throws at the first one found.
            val iter = list.iterator()
            if (iter.hasNext()) {
                throw ProtoHelpers.castFailure(iter);
            }
        }

        private fun createTarget(kind: Int): Any? {
            when (kind) {
                11 -> return null
                13 -> return ReceiptImporter().also {
                    it.owner = PairHolder()
                    it.binding = PairHolder()
                    it.lock = ReentrantLock()
                }
                // Access order is on, so iteration runs from least to most recently accessed
                // entry.
                17 -> return LinkedHashMap<Any, Any>(0, 0.75f, true)
                19 -> return AppBootstrap.instance.get(ExtraCroppingQuirk::class.java)
                else -> return AppBootstrap.instance.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
            }
        }
    }

    private fun skipClick(view: View, position: Int) {}

    private fun skipLongClick(view: View, position: Int) {}

    private fun skipSelection(view: View, position: Int) {}

    override fun onEvent(customer: Customer) {
        when (this.kind) {
            0 -> {
                val customerListFragment: DocumentCustomerListFragment = target as DocumentCustomerListFragment
                val document: Document? = (InventApp.app as TAppInvent).currentDocument
                // Without a current document the customer is only passed to the background save.
                if (document != null) {
                    document.customerId = customer.customerId
                    document.customer = customer
                }
                val activity = customerListFragment.requireActivity()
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
                filterTemplateFragment.docTypeLabel.setText(customer.name)
                // Throws NumberFormatException if the external id is not a plain integer.
                filterTemplateFragment.selectedCompleterId =
                    Integer.parseInt(customer.externalId)
                filterTemplateFragment.completerText.refresh()
            }
        }
    }

    override fun onCancelled(id: DialogToggleAction?) {

    }

    override fun onError(throwable: Throwable?) {
        (target as TaskBase).close()
    }

    override fun onResult(o: Any?) {

    }

    /**
     * The value is computed on the calling thread and wrapped in an already completed future, so
     * an exception from apply is thrown here, not through the future.
     */
    override fun apply(obj: Any?): ListenableFuture<Any?> =
        Futures.immediateFuture((target as ValueFunction?)!!.apply(obj))

    override fun create(objClass: Class<*>): ModelFactory {
        when (this.kind) {
            23 -> {
                val supplier = KindedSupplier(10, target as SupplierTarget)
                return SuppliedModel(supplier)
            }
            else -> {
                val prefetchDialogFragment: PrefetchDialogFragment = target as PrefetchDialogFragment
                // The timestamp is set before the source is built.
                prefetchDialogFragment.timestamp = System.currentTimeMillis()
                val source = RefCountedSource(0, DispatchingSupplier(1, this))
                return LazySource(source)
            }
        }
    }

    /**
     * Walks allItems(), while getTotalGross walks items(); items with no expected quantity add
     * nothing.
     */
    override fun getFullTotalGross(): Decimal {
        var totalGross = Decimal(0)
        (target as Document).allItems().forEach { entry ->
            val item = entry as ReceiptItem
            if (item.expectedQuantity != null) {
                val grossValue = item.expectedValue.toDecimal().add(BigDecimal.ZERO)
                // rate given in percent: shifted to a fraction and raised by one
                val vendorTax = item.product.vatRate.movePoint(-2)
                // For a 23 percent rate the factor is 1.23, so an expected value of 100 adds 123
                // to the sum.
                val taxFactor = Decimal(vendorTax.amount.add(BigDecimal(1).add(BigDecimal.ZERO)))
                totalGross = totalGross.add(Decimal(grossValue.multiply(taxFactor.toDecimal())))
            }
        }
        return totalGross
    }

    override fun getTotal(): Decimal {
        val receipt = target as Document
        return Decimal(receipt.total)
    }

    override fun getTotalGross(): Decimal {
        var totalGross = Decimal(0)
        (target as Document).items().forEach { entry ->
            val item = entry as ReceiptItem
            if (item.expectedQuantity != null) {
                val grossValue = item.expectedValue.toDecimal().add(BigDecimal.ZERO)
                val vendorTax = item.product.vatRate.movePoint(-2)
                val taxFactor = Decimal(vendorTax.amount.add(BigDecimal(1).add(BigDecimal.ZERO)))
                totalGross = totalGross.add(Decimal(grossValue.multiply(taxFactor.toDecimal())))
            }
        }
        return totalGross
    }

    override fun getNetTotal(): Decimal {
        val receipt = target as Document
        return Decimal(receipt.taxRate.extractNet(receipt.total))
    }

    /**
     * Net price times real quantity, raised by the VAT factor: 10 × 3 at 8 percent adds 32.40.
     * Items without a real quantity are skipped.
     */
    override fun getTotalNet(): Decimal {
        var totalGross = Decimal(0)
        (target as Document).items().forEach { entry ->
            val item = entry as ReceiptItem
            val realQuantity = item.realQuantity

            if (realQuantity != null) {
                val netValue: Decimal = item.netPrice.multiply(realQuantity)
                val vendorTax = item.product.vatRate.movePoint(-2)
                totalGross = totalGross.add(netValue.multiply(
                    Decimal(vendorTax.amount.add(BigDecimal(1).add(BigDecimal.ZERO)))
                ))
            }
        }
        return totalGross
    }

    /**
     * Sums net price times real quantity only; items without a real quantity are skipped.
     */
    override fun getTotalTax(): Decimal {
        var totalGross = Decimal(0)

        (target as Document).items().forEach { entry ->
            val item = entry as ReceiptItem
            val realQuantity = item.realQuantity
            if (realQuantity != null) {
                val netValue: Decimal = item.netPrice.multiply(realQuantity)
                totalGross = totalGross.add(netValue)
            }
        }
        return totalGross
    }

    override fun onRequestPermissionsResult(obj: Any?) {
        // Keys and values are copied from the same map, so index i of the key array and of the
        // result array refer to the same permission; a null value would fail at the non-null
        // assertion below.
        val result: Map<String, Boolean> = obj as Map<String, Boolean>
        val fragmentManager: FragmentManager = target as FragmentManager
        val keysResult: Array<String> = result.keys.toTypedArray()
        val valuesResult: MutableList<Boolean?> = ArrayList<Boolean?>(result.values)
        val intArray = IntArray(valuesResult.size)
        for (i in valuesResult.indices) {
            // A granted permission becomes 0 and a denied one -1, the same codes as
            // PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
            intArray[i] = if (valuesResult[i]!!) 0 else -1
        }

        // Takes the oldest pending request, so results are matched to requests in the order they
        // were launched.
        val pollFirst: PendingRequest? = fragmentManager.mLaunchedFragments.pollFirst() as PendingRequest?
        if (pollFirst == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
            return
        }
        val whoString: String = pollFirst.who
        val requestCode: Int = pollFirst.requestCode
        val targetFragment: Fragment? =
            fragmentManager.mFragmentStore.findFragmentByWho(whoString)
        // The fragment may have been removed since the request; the result is then dropped.
        if (targetFragment == null) {
            Log.w(
                "FragmentManager",
                "Permission request result delivered for unknown Fragment $whoString"
            )
            return
        }
        targetFragment.onRequestPermissionsResult(requestCode, keysResult, intArray)
    }

    override fun onItemClick(view: View?, position: Int) {
        when (this.kind) {
            1 -> {
                val fragment: DocumentItemListFragment = target as DocumentItemListFragment
                fragment.searchView.clearFocus()
                // -1 means no valid position; focus is still cleared so the keyboard is dismissed.
                if (position != -1)
                    PriorityThread(QueueRunnable(fragment, position, 8)).start()
            }

            16 -> return

            28 -> onProductClicked(view!!)

            else -> {
                val fragment: ProfileListFragment = target as ProfileListFragment
                val selectedProfile = fragment.adapter!!.items[position] as DeviceProfile

                val currentProfile: DeviceProfile? = (InventApp.app as TAppInvent).selectedProfile
                if (currentProfile != null) {
                    fragment.initialProfileId = currentProfile.type
                }
                fragment.listener!!.onResult(selectedProfile)

                // This assumes selectProfile leaves a selected profile behind; otherwise the
                // assertion throws.
                fragment.currentProfileId =
                    (InventApp.app as TAppInvent).selectedProfile!!.type

                val editor: SharedPreferences.Editor = InventApp.getPrefs().edit()
                // Ordinal 0 turns the camera reader on, 1 to 6 turn it off, 7 switches to keyboard
                // emulation; any other ordinal leaves the preferences as they were. apply() writes
                // asynchronously.
                when (fragment.currentProfileId - 1) {
                    0 -> {
                        editor.putString("BarcodeReader/DeviceType", "Spoof")
                        editor.putBoolean("CameraBarcodeReader/Enabled", true)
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
                Thread(ItemRunnable(this, position, 0)).start()
            }
            // A long press on a product acts the same as a click.
            28 -> {
                onProductClicked(view!!)
                return
            }
            else -> return
        }
    }

    override fun onMenuItemSelected(menu: DialogToggleAction?, item: MenuItem): Boolean {
        // The lock field holds the menu listener here; with none set the item is reported as not
        // handled.
        val listener = (target as ReceiptImporter).lock as MenuItemClickListener?
        if (listener != null) {
            return listener.onMenuItemClick(item)
        }
        return false
    }

    override fun createWithExtras(objClass: Class<*>, extras: ActionParams): ModelFactory {
        when (this.kind) {
            // Every kind ends in create(objClass); extras are not passed on.
            23 -> return create(objClass)
            else -> return create(objClass)
        }
    }

    // Emits every element of the wrapped array in order.
    override suspend fun resolve(vm: Coroutine) {
        // Size is read once, before emitting starts.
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
                // The swipe spinner is switched off at once, leaving the dialog to show progress
                // while the refresh thread runs.
                layout.isRefreshing = false
            }
            PriorityThread(ConfigRunnable(23, this, dialog), "OnUpdateListsRefresh", 2).start()
        }
    }

    override fun createFromType(type: KotlinClass, extras: ActionParams): ModelFactory =
        createWithExtras(type.jClass, extras)


    fun onProductClicked(view: View) {
        val fragment: ProductListDialog = target as ProductListDialog
        val recyclerView: RecyclerView = fragment.recyclerView
        val containingView: View? = recyclerView.findContainingItemView(view)
        val viewHolder: RecyclerView.ViewHolder? =
            if (containingView == null) null else recyclerView.getChildViewHolder(
                containingView
            )
        // Position is -1 when the view is not inside a list item or the item belongs to an adapter
        // other than ProductListAdapter.
        val position: Int =
            if (viewHolder == null || viewHolder.bindingAdapter !is ProductListAdapter) -1 else viewHolder.bindingAdapterPosition
        if (position != -1) {
            val productId = fragment.adapter!!.productIdAt(position)
            // A product id of -1 means there is no product at that position.
            if (productId != -1L) {
                fragment.executor.execute(ProductListRunnable(this, productId, 1))
            }
        }
    }

    override fun queryProvider(uri: Uri?, projection: Array<out String>?, selectionArgs: Array<out String>?): Cursor? {
        val contentProviderClient: ContentProviderClient = target as ContentProviderClient? ?: return null
        return try {
            // The first selection argument is bound to the single placeholder; a null uri throws
            // before the query.
            contentProviderClient.query(
                uri!!,
                projection,
                "query = ?",
                selectionArgs,
                null,
                null
            )
        } catch (e: RemoteException) {
            // Provider failures are logged and reported as a null cursor rather than thrown.
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun send(what: Any?) {
        val iterators = what as IndexedListIterator2?
        val dialog: DocumentNumberFormatterListDialog =
            target as DocumentNumberFormatterListDialog

        // A null iterator or empty entry list leaves the current adapter in place.
        if (iterators != null) {
            if((iterators.entries as ArrayList<*>).size == 0)
                return

            val adapterList = SelectionListAdapter(iterators)
            dialog.listAdapter = adapterList
            dialog.recyclerView.adapter = adapterList
        }
    }

    @Throws(DataException::class)
    override fun receive(): Any? {
        try {
            return (InventApp.app as TAppInvent).database.getBarcodeFormats()
        } catch (e: DataException) {
            // Logged here and rethrown so the caller still sees the failure.
            InventApp.logger.log(
                Level.SEVERE, "[BarcodeFormatsDialog.onViewCreated]", e
            )
            throw e
        }
    }

    fun onDataChanged(holder: ValueHolder?) {
        (target as ListenerHost).dispatcher.let { (it.target as ReceiptImporter).submit(
            if (holder is UnitSource) holder else null,
            PrependAppendAction(holder)
        ) }
    }

    override fun close() {
        val pair: ContentProviderClient = target as ContentProviderClient? ?: return
        // AutoCloseable is checked first; ContentProviderClient implements it from API 24, and
        // release() covers older platforms.
        when {
            pair is AutoCloseable ->
                pair.close()

            pair is ExecutorService -> ExecutorSupport.shutdownAndAwaitService(
                pair as ExecutorService
            )

            else -> pair.release()
        }
    }
}
