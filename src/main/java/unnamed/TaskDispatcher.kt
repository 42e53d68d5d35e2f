/*
 * Routes many unrelated callbacks through one class: each method casts the stored target to the
 * type it expects, and some methods also branch on the kind code fixed at construction. It handles
 * camera preview, scrolling, RecyclerView layout, insets, fragment results, content provider
 * queries, profile installer diagnostics, ViewModel and event-store factories, search debouncing
 * and operator login. A method called on an instance whose target has a different type fails with
 * a ClassCastException, so an instance only serves the interfaces that match what it was built
 * with. Among the methods, only onChanged and get read kind.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.RemoteException
import android.text.InputType
import android.util.Log
import android.util.Rational
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.camera.view.PreviewView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
// The profile installer's receiver: this file only sets its result code, which a BroadcastReceiver
// has.
import android.content.BroadcastReceiver as ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference
import pl.com.galnolix.android.inventapp.main.TAppInvent
import pl.com.galnolix.android.inventapp.ui.complement.FilterDocumentFragment
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity
import pl.com.galnolix.android.inventapp.ui.operator.OperatorListFragment
import pl.aldelin.noviprinter.NoviPrinterService
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.camera.core.Preview
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import pl.com.galnolix.android.inventapp.R

// Platform and library classes under the names this file uses.
private typealias PlatformContentInfo = android.view.inputmethod.InputContentInfo
private typealias PreviewSurfaceRequest = androidx.camera.core.SurfaceRequest
private typealias ActivityResultData = androidx.activity.result.ActivityResult
private typealias BaseViewModel = ViewModel

class TaskDispatcher : NameResolver, ResultListener, ScrollTarget, CompletionHandler, ResultCallback, CompleterResolver, QueryClient, ListenerCallback, ModelFactory, InstanceProvider, ItemClickListener, Preview.SurfaceProvider, TextFilter, Observer<Any?>, ProfileDiagnostics, LayoutManagerAdapter, ConfigProvider, Function<Any?, Any?>, InsetsProvider, ActivityResultCallback<Any?>, SearchTextListener {
    /**
     * Kind code: 9 from the content-info constructor and 3 from the provider-client constructor.
     * onChanged treats 1 specially and get treats 26 specially.
     */
    @JvmField
    val kind: Int

    /**
     * The object every callback casts and delegates to. Its type depends on the constructor and
     * kind used.
     */
    @JvmField
    var target: Any? = null

    /**
     * On API level N_MR1 and later, target is the platform InputContentInfo; on earlier levels it
     * is a CompatHolder with code 13 holding the same three values.
     */
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri?) {
        kind = 9
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            target = PlatformContentInfo(uri, description, linkUri)
        } else {
            target = CompatHolder(13, uri, description, linkUri)
        }
    }

    /**
     * Kind 29 leaves target null; any other kind wraps this dispatcher in a CompatHolder.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            29 -> {
            }
            else -> target = CompatHolder(this)
        }
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * The unstable provider client can be null when no provider matches the uri; close and query
     * both allow for that.
     */
    constructor(context: Context, uri: Uri) {
        kind = 3
        target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    /**
     * abortAnimation stops a fling in progress on the scroll view's scroller.
     */
    override fun stopFling() {
        (target as NestedScrollView).mScroller.abortAnimation()
    }

    /**
     * Every text is accepted without filtering.
     */
    override fun isAccepted(text: String): Boolean = true

    /**
     * Kind 1 fills a FilterDocumentFragment's completer from the item. Any other kind updates the
     * app's selection and refreshes a MenuActivity.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            1 -> {
                val item = value as SelectableItem?
                val fragment = target as FilterDocumentFragment
                // A null item leaves the completer text and key unchanged.
                if (item != null) {
                    fragment.completerText.setText(item.name)
                    fragment.completerKey = item.id
                }
            }
            else -> {
                val item = value as SelectableItem?
                val activity = target as MenuActivity
                (InventApp.app as TAppInvent).setSelectedItem(item)
                // The selection is stored even when it is null. A locked selection or a null item
                // skips selectItem, and item.id must parse as an int or this throws
                // NumberFormatException.
                if (!(InventApp.app as TAppInvent).isSelectionLocked() && item != null) {
                    (InventApp.app as TAppInvent).selectItem(activity, Integer.parseInt(item.id))
                }
                // onResume is called directly, so the activity refreshes in every case.
                activity.onResume()
            }
        }
    }

    /**
     * The detach is dispatched and the animation cleared before removal. With no child at that
     * position, only removeViewAt runs.
     */
    fun removeViewAt(position: Int) {
        val recyclerView = target as RecyclerView
        val view = recyclerView.getChildAt(position)
        if (view != null) {
            recyclerView.dispatchChildDetached(view)
            view.clearAnimation()
        }
        recyclerView.removeViewAt(position)
    }

    // An abort raised by this dispatcher ends the scoped run quietly; any other is passed on.
    suspend fun collectUntilAborted(source: FlowSource) {
        try {
            Scopes.runScoped(ScopedBlock(this, source, null, 12))
        } catch (e: IsolatedRunnerCancellationException) {
            if (e.runner !== this) {
                throw e
            }
        }
    }

    /**
     * Marks continuous printing as running and starts its thread. It then lazily creates the
     * SdfClient and its two handler threads, and connects. Each setup step is skipped if it was
     * already done, so repeated calls reuse the existing client and threads.
     */
    fun onCanvasReady() {
        Log.e("Canvas-Init", "success")
        ContinuousPrinting.running = true
        // The printing thread (it prints each finished printout) is published before it starts.
        PriorityThread().also { ContinuousPrinting.worker = it }.start()
        NoviPrinterService.markServiceStart()
        // The SdfClient is created only once per service.
        if ((target as NoviPrinterService).sdfClient == null) {
            val service = target as NoviPrinterService
            service.sdfClient = SdfClient(service)
        }
        val client = (target as NoviPrinterService).sdfClient
        // Each HandlerThread is started before its looper is read; the looper of an unstarted
        // thread is not available.
        if (client.callbackThread == null) {
            HandlerThread("SdfAidlWatchdog").also { client.callbackThread = it }.start()
            client.callbackHandler = Handler(client.callbackThread.looper)
        }
        if (client.workerThread == null) {
            HandlerThread("SdfPrintout").also { client.workerThread = it }.start()
            client.workerHandler = Handler(client.workerThread.looper)
        }
        // An existing binder means a connection is already open, so connect is not called again.
        if (client.binder != null) {
            return
        }
        client.connect()
    }

    /**
     * The resource is closed whether cause is null or an error.
     */
    override fun onCompletion(cause: Throwable?) {
        (target as ClosableResource).close()
    }

    override fun onResult(value: Any?) {
    }

    /**
     * The input is ignored and target is returned as a LaunchTarget.
     */
    override fun apply(input: Any?): Any? {
        return target as LaunchTarget
    }

    /**
     * Every create overload ends here and ignores the requested class and extras. The model gets
     * target's dependencies wrapped in an InitializerHolder with code 10.
     */
    override fun create(modelClass: Class<*>): BaseViewModel {
        val holder = InitializerHolder(10, target as ViewModelDependencies)
        return ScreenViewModel(holder)
    }

    override fun create(modelClass: Class<*>, extras: CopyOrderedMap): BaseViewModel {
        return create(modelClass)
    }

    override fun create(reference: JavaClassReference, extras: CopyOrderedMap): BaseViewModel {
        return create(reference.jClass, extras)
    }

    override fun mergedPrimaryInsets(): InsetsValue {
        val source = target as InsetsSource
        return source.primaryBase.combine(source.primaryExtra)
    }

    /**
     * Unions the start-side insets of each entry that has a region. Entries without a region add
     * nothing, and an empty list gives InsetsValue(0).
     */
    override fun startEntriesInsets(): InsetsValue {
        val none = InsetsDefaults.NONE
        var i = 0
        var insets = InsetsValue(0)
        val entries = (target as InsetsSource).entries() as ArrayList<*>
        val size = entries.size
        while (i < size) {
            val entry = entries[i] as InsetsEntry
            i++
            if (entry.region != null) {
                insets = insets.union(entry.startSides.select(entry.node, 4, 5).clip(entry.region).toInsets(2))
            }
        }
        return insets
    }

    /**
     * Same as startEntriesInsets, but uses each entry's endSides.
     */
    override fun endEntriesInsets(): InsetsValue {
        val none = InsetsDefaults.NONE
        var i = 0
        var insets = InsetsValue(0)
        val entries = (target as InsetsSource).entries() as ArrayList<*>
        val size = entries.size
        while (i < size) {
            val entry = entries[i] as InsetsEntry
            i++
            if (entry.region != null) {
                insets = insets.union(entry.endSides.select(entry.node, 4, 5).clip(entry.region).toInsets(2))
            }
        }
        return insets
    }

    override fun primaryInsets(): InsetsValue {
        return (target as InsetsSource).primaryExtra
    }

    override fun secondaryInsets(): InsetsValue {
        return (target as InsetsSource).secondaryExtra
    }

    override fun mergedSecondaryInsets(): InsetsValue {
        val source = target as InsetsSource
        return source.secondaryBase.combine(source.secondaryExtra)
    }

    /**
     * A null client, when no provider was found, leaves nothing to release.
     */
    override fun close() {
        (target as ContentProviderClient?)?.release()
    }

    override fun onSurfaceRequested(request: PreviewSurfaceRequest) {
        // The view's own surface provider sets up its preview for the request.
        (target as PreviewView).surfaceProvider.onSurfaceRequested(request)
    }

    /**
     * Delivers the result to the fragment of the first pending launch recorded for the manager. A
     * missing launch record or an unknown fragment only logs a warning.
     */
    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResultData
        val manager = target as FragmentManager
        val info = PendingLaunchInfo.pollFirst(manager)
        if (info == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val who = info.who
        val requestCode = info.requestCode
        val fragment = PendingLaunchInfo.findFragmentByWho(manager, who)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
            return
        }
        fragment.onActivityResult(requestCode, activityResult.resultCode, activityResult.data)
    }

    /**
     * Login method codes 2 and 3 need a dialog (2 asks for a password, 3 for a code). Other codes
     * go straight to choosing a document type, and only when the host activity is a MenuActivity.
     */
    override fun onItemClick(view: View, position: Int) {
        val fragment = target as OperatorListFragment
        val operator = (fragment.itemAdapter.items as ArrayList<*>)[position] as Operator
        val loginMethod = EnumCodeMappers.parseLoginModeSecurityType(fragment.preferences.getString("Basic/LoginMethodSecurity", "no_password"))
        if (loginMethod != 2 && loginMethod != 3) {
            try {
                if (fragment.activity is MenuActivity) {
                    (fragment.activity as MenuActivity).chooseDocumentType(operator)
                    return
                }
                return
            } catch (e: Exception) {
                TAppInvent.notifier.showErrorDetails(fragment.activity, fragment.getString(R.string.dialog_title_error), e.message, e)
                return
            }
        }
        // Password-protected login methods ask for the password first.
        val builder = AlertDialog.Builder(fragment.context!!)
        val text = EditText(fragment.context!!)
        text.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        if (loginMethod == 2) {
            builder.setTitle(fragment.getString(R.string.title_enter_password))
        } else {
            builder.setTitle(fragment.getString(R.string.title_enter_code))
        }
        builder.setCancelable(true)
        builder.setNegativeButton(R.string.dialog_button_cancel, null)
        // Checking the typed password and logging in are left to OperatorConfirmListener.
        builder.setPositiveButton(R.string.dialog_button_ok, OperatorConfirmListener(fragment, loginMethod, text, operator))
        builder.setView(text)
        val dialog: Dialog = builder.create()
        // When the dialog has a window, the soft keyboard opens together with it.
        if (dialog.window != null) {
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        dialog.show()
    }

    /**
     * Kind 26 builds an EventStore over the helper obtained from target, which must be a
     * TaskDispatcher. Any other kind builds an EventDatabaseHelper from the Context that target
     * provides.
     */
    override fun get(): Any {
        when (kind) {
            26 -> {
                val clock = ClockSource(13)
                val ticks = TickSource(13)
                val helper = (target as TaskDispatcher).get() as EventDatabaseHelper
                val config = EventStoreConfig.DEFAULT
                return EventStore(clock, ticks, config, helper)
            }
            else -> {
                val context = (target as ConfigProvider).get() as Context
                val migrations = EventDatabaseHelper.MIGRATIONS
                return EventDatabaseHelper(4, context, "com.google.android.datatransport.events")
            }
        }
    }

    override fun onItemLongClick(view: View, position: Int) {
    }

    /**
     * The start edge includes the decoration and the margin. For example, left 100, decor inset 8
     * and margin 4 give 100 - 8 - 4 = 88.
     */
    override fun getChildStart(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.left - (view.layoutParams as ItemLayoutParams).decorInsets.left - layoutParams.leftMargin
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Codes 6, 7 and 8 are failures, logged as errors with data as the throwable; the other codes
     * log at debug level. Unmapped codes such as 9 log an empty message. In every case the code
     * becomes the receiver's result code.
     */
    override fun onResultReceived(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * The parent's start is its left padding; getParentEnd subtracts the right padding from the
     * layout width.
     */
    override fun getParentStart(): Int {
        return (target as ListLayoutManager).getPaddingLeft()
    }

    /**
     * The selection is fixed to "query = ?", so selectionArgs supplies the single query value. A
     * null client or a RemoteException gives null.
     */
    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = target as ContentProviderClient?
        if (client == null) {
            return null
        }
        try {
            return client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            return null
        }
    }

    override fun getParentEnd(): Int {
        val manager = target as ListLayoutManager
        return manager.layoutWidth - manager.getPaddingRight()
    }

    // A site-local host is swapped for the connected peer's address when that peer is not site-local.
    @Throws(UnknownHostException::class)
    override fun resolve(host: String): String {
        var result = host
        // getByName may look up the name and throws UnknownHostException for a host it cannot
        // resolve.
        if (InetAddress.getByName(host).isSiteLocalAddress) {
            val inetAddress = (target as ConnectionHolder).socket.inetAddress
            if (!inetAddress.isSiteLocalAddress) {
                result = inetAddress.hostAddress
            }
        }
        return result
    }

    /**
     * A velocity of 0 is rejected. Otherwise the fling in progress is stopped before the new one
     * starts.
     */
    override fun startFling(velocity: Float): Boolean {
        if (velocity == 0.0f) {
            return false
        }
        stopFling()
        (target as NestedScrollView).fling(velocity.toInt())
        return true
    }

    // Runs the search at once when requested, otherwise debounces it by 220 ms.
    override fun onSearchTextChanged(text: String) {
        val controller = (target as ScreenWrapper).delegate as PreferenceSearchController
        val task = UiTaskRunnable(25, this, text)
        val handler = controller.mainHandler
        // runImmediately works only once: it is cleared before the task runs, so the next change
        // is debounced again.
        if (controller.runImmediately) {
            controller.runImmediately = false
            task.run()
        } else {
            // Only the latest text is searched: a pending search is removed before the new one is
            // posted.
            val pending = controller.searchRunnable
            if (pending != null) {
                handler.removeCallbacks(pending)
            }
            controller.searchRunnable = task
            handler.postDelayed(task, 220L)
        }
    }

    /**
     * The completer can be attached only once; checkState fails on a second attempt. The return
     * value is a description that names the future.
     */
    override fun attachCompleter(completer: SettableFutureHandle): Any {
        val future = target as ChainedFuture
        Checks.checkState("The result can only set once!", future.completer == null)
        future.completer = completer
        return "FutureChain[$future]"
    }

    override fun getChildAt(index: Int): View? {
        return (target as ListLayoutManager).getChildAt(index)
    }

    /**
     * The end edge adds the decoration and the margin. For example, right 300, decor inset 8 and
     * margin 4 give 300 + 8 + 4 = 312.
     */
    override fun getChildEnd(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.right + (view.layoutParams as ItemLayoutParams).decorInsets.right + layoutParams.rightMargin
    }

    override fun getScaledScrollFactor(): Float {
        return -(target as NestedScrollView).getVerticalScrollFactorCompat()
    }

    companion object {
        // Drops every "?" and appends "%" when the text contained one.
        @JvmStatic
        fun toWildcardPattern(text: String): String {
            // For example, "ab?c" becomes "abc%", while "abc" is returned unchanged.
            return if (text.contains("?")) text.replace("?", "") + "%" else text
        }
    }
}
