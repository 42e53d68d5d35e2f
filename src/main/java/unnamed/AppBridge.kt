/*
 * Adapts one object, held in target, to many roles; each method casts target to the type its role
 * needs. Depending on the constructor argument, target may be an XML serializer, a remote request,
 * a swipe-dismiss behavior, barcode data, a pair of message-info providers, a RecyclerView layout
 * manager, a camera stream map, a lookup map, a store list fragment, a byte output stream or a
 * suspend block. Calling a method whose role does not match target fails with a cast exception.
 * Only the OutputStream constructor builds its own target: it opens an indented UTF-8 XML document
 * that startElement, endElement and endDocument then write into. For the store list, load or
 * receive runs first, and send passes its result to onChanged, which puts an adapter and click
 * handling on the fragment's list.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Parcel
import android.os.RemoteException
import android.util.Size
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.logging.Level
import org.xml.sax.SAXException
import org.xml.sax.helpers.AttributesImpl
import org.xmlpull.v1.XmlSerializer
import pl.com.galnolix.android.inventapp.main.TAppInvent
import pl.com.galnolix.android.inventapp.ui.store.StoreListFragment
import androidx.core.view.ViewCompat as ViewPositioning

// Names of this class's roles mapped to the classes that stand for them.
private typealias ClientBase = RemoteClient
private typealias RemoteProxy = RemoteServiceProxy
private typealias RemoteRequest = android.os.Parcelable
private typealias ResultHolder = io.reactivex.rxjava3.functions.Function<Array<out Any?>, Any>
private typealias ContinuationBase = CheckedCollector
typealias ItemLayoutParams = RecyclerView.LayoutParams
typealias ListLayoutManager = RecyclerView.LayoutManager
private typealias RegistryEntry = Any
private typealias StoreListResult = NamedElementList
private typealias StoreItem = StoreInfo
private typealias StoreListAdapter = DocumentListAdapter

class AppBridge : ViewBoundsCallback, FlowSource, ZipFunction, BarcodeSource, DismissCommand,
  RemoteInvocation, SuccessListener, androidx.lifecycle.Observer<Any?>, MessageInfoProvider, DataLoader, Channel2 {
  /**
   * The object every role method casts and works on. It stays null after the no-argument
   * constructor, which the companion logging helpers use because applyTag never reads it.
   */
  @JvmField
  var target: Any? = null

  @Throws(IOException::class)
  constructor(stream: OutputStream) {
    // The serializer goes into target before any output is written, so the element methods can
    // reach it. The XML declaration, with UTF-8 and no standalone flag, is written at once, so
    // later startElement calls append to a document that is already open.
    val serializer: XmlSerializer = Xml.newSerializer()
    target = serializer
    serializer.setOutput(stream, "UTF-8")
    serializer.startDocument("UTF-8", null)
    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true)
  }

  constructor(value: Any?) {
    target = value
  }

  constructor()

  /**
   * Reaches the task through two levels: target must be another AppBridge whose own target is a
   * TaskCompletion. The success value is ignored.
   */
  override fun onSuccess(value: Any?) {
    ((target as AppBridge).target as TaskCompletion).task.complete()
  }

  @Throws(RemoteException::class)
  override fun accept(client: Any?, completion: Any?) {
    val remoteClient: ClientBase = client as RemoteClient
    val taskCompletion = completion as TaskCompletion
    val proxy: RemoteProxy = remoteClient.getService() as RemoteServiceProxy
    val request = target as RemoteRequest
    val parcel: Parcel = Parcel.obtain()
    // The interface token is written first so the receiving side can check the descriptor before
    // it reads the request.
    parcel.writeInterfaceToken(proxy.descriptor)
    ParcelWriter.writeParcelable(parcel, request)
    // The finally block returns the parcel to the pool even when transact throws; in that case
    // setResult is never reached and the exception propagates.
    try {
      proxy.remote.transact(1, parcel, null, 1)
    } finally {
      parcel.recycle()
    }
    taskCompletion.setResult(null)
  }

  override fun apply(value: Any?): Any {
    // Wraps the single value in a one-element array because the zipper takes an array. A null
    // result is turned into a NullPointerException here rather than passed on.
    val zipped = ((target as ZipState).zipper as ResultHolder).apply(arrayOf(value))
    return zipped ?: throw NullPointerException("The zipper returned a null value")
  }

  override fun performDismiss(view: View): Boolean {
    val behavior = target as SwipeDismissBehavior<*>
    val canDismiss = behavior.canSwipeDismissView(view)
    // When the behavior refuses the swipe, the view is left untouched and false is returned.
    if (canDismiss) {
      val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
      val direction = SwipeDismissAccess.swipeDirection(behavior)
      // Moves the view a full width off screen. It goes left when direction is 0 in a
      // right-to-left layout or 1 in a left-to-right one, and right otherwise. For example, a
      // 300px view with direction 1 in LTR moves by -300.
      ViewPositioning.offsetLeftAndRight(
        view,
        if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
      )
      view.alpha = 0.0f
      val listener = SwipeDismissAccess.listener(behavior)
      if (listener != null) {
        listener.onDismiss(view)
      }
      return true
    }
    return false
  }

  /**
   * Left and top start at Int.MAX_VALUE and right and bottom at Int.MIN_VALUE, so the first point
   * sets all four. The corners (10,5), (40,5), (40,30) and (10,30) give Rect(10,5,40,30). Null
   * corner points give null, and an empty array gives a Rect made of those extreme values.
   */
  override fun boundingBox(): Rect? {
    val points: Array<Point>? = (target as BarcodeData).cornerPoints
    if (points != null) {
      var right = Int.MIN_VALUE
      var bottom = Int.MIN_VALUE
      var left = Int.MAX_VALUE
      var top = Int.MAX_VALUE
      for (point in points) {
        left = Math.min(left, point.x)
        right = Math.max(right, point.x)
        top = Math.min(top, point.y)
        bottom = Math.max(bottom, point.y)
      }
      return Rect(left, top, right, bottom)
    }
    return null
  }

  /** Runs the stored block against a checked collector, resuming from [CollectContinuation] when re-entered. */
  override fun collect(collector: Coroutine?, continuation: ContinuationHandle): Any? {
    val frame: CollectContinuation
    // A frame that has the top bit of its label set is this method's own frame being resumed.
    // Clearing the bit restores the saved state; any other continuation gets a new frame wrapped
    // around it.
    if (continuation is CollectContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
      continuation.label = continuation.label - Int.MIN_VALUE
      frame = continuation
    } else {
      frame = CollectContinuation(this, continuation)
    }
    val result = frame.result
    val state = frame.label
    val unit = Unit
    val checkedCollector: ContinuationBase
    // State 1 means the block already ran and suspended, so on resume only its result is checked
    // and the saved collector is released. Any other nonzero state is an invalid resume.
    if (state != 0) {
      if (state != 1) {
        CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
        return null
      }
      checkedCollector = frame.savedCollector
      try {
        Results.throwOnFailure(result)
      } catch (e: Throwable) {
        checkedCollector.releaseIntercepted()
        throw e
      }
    } else {
      Results.throwOnFailure(result)
      val created = CheckedCollector(collector, frame.context!!)
      val outcome: Any?
      try {
        // The collector and label 1 are saved before invoking, so a resume after suspension finds
        // them. If the block throws, the collector is released before the error propagates.
        frame.savedCollector = created
        frame.label = 1
        outcome = (target as BinaryFunction).invoke(created, frame)
      } catch (e: Throwable) {
        created.releaseIntercepted()
        throw e
      }
      // On suspension the collector is not released here; that happens when the frame is resumed
      // in state 1.
      if (outcome === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
      }
      checkedCollector = created
    }
    checkedCollector.releaseIntercepted()
    return unit
  }

  override fun rawValue(): String? {
    return (target as BarcodeData).rawValue
  }

  override fun messageInfoFor(type: Class<*>): MessageSchemaInfo? {
    // Asks the two providers in target's array in order, so the first one wins when both support
    // the type. If neither supports it, the method throws.
    for (i in 0 until 2) {
      val factory = (target as Array<MessageInfoProvider>)[i]
      if (factory.isSupported(type)) {
        return factory.messageInfoFor(type)
      }
    }
    throw UnsupportedOperationException("No factory is available for message type: " + type.name)
    return null
  }

  override fun valueType(): Int {
    return (target as BarcodeData).valueType
  }

  override fun getFormat(): Int {
    return (target as BarcodeData).format
  }

  override fun isSupported(type: Class<*>): Boolean {
    // Checks the same two providers in the same order as messageInfoFor.
    for (i in 0 until 2) {
      if ((target as Array<MessageInfoProvider>)[i].isSupported(type)) {
        return true
      }
    }
    return false
  }

  override fun childStart(view: View): Int {
    val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
    // Gives the child's start edge as its top minus the top item decoration and the top margin.
    // For example, a top of 100, decoration 8 and margin 4 give 88.
    return view.top - (target as ListLayoutManager).getTopDecorationHeight(view) - layoutParams.topMargin
  }

  override fun cornerPoints(): Array<Point>? {
    return (target as BarcodeData).cornerPoints
  }

  @Throws(SAXException::class)
  fun endElement(name: String?) {
    try {
      (target as XmlSerializer).endTag("", name)
      return
    } catch (e: Exception) {
      throw SAXException(e)
    }
  }

  /**
   * Closes any tags still open and ends the output. Errors are printed to standard error and not
   * rethrown, so the caller sees no failure.
   */
  fun endDocument() {
    try {
      (target as XmlSerializer).endDocument()
      return
    } catch (e: IOException) {
      e.printStackTrace()
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
    } catch (e: IllegalStateException) {
      e.printStackTrace()
    }
  }

  fun outputSizes(format: Int): Array<Size>? {
    val configMap = target as StreamConfigurationMap
    // 34 is the private (surface-backed) format, which is queried through SurfaceTexture
    if (format == 34) {
      return configMap.getOutputSizes(SurfaceTexture::class.java)
    }
    return configMap.getOutputSizes(format)
  }

  /**
   * This method, getEntry and lookup all lock on this bridge. The map itself is returned, so any
   * use of it after the return happens outside that lock.
   */
  @Synchronized
  fun getMap(): HashMap<*, *> {
    return target as HashMap<*, *>
  }

  override fun parentStart(): Int {
    return (target as ListLayoutManager).paddingTop
  }

  /** Stock role: the stock amount of the product with this external id, or null when not known. */
  @Synchronized
  fun getEntry(key: String?): Decimal? {
    return (target as HashMap<*, *>)[key] as Decimal?
  }

  @Synchronized
  fun lookup(key: String?): RegistryEntry? {
    return (target as HashMap<*, *>)[key] as RegistryEntry?
  }

  override fun parentEnd(): Int {
    val manager = target as ListLayoutManager
    // Gives the usable bottom edge, for example a height of 800 minus bottom padding of 16 gives
    // 784.
    return manager.height - manager.paddingBottom
  }

  override fun onChanged(value: Any?) {
    val result: StoreListResult? = value as StoreListResult?
    val fragment = target as StoreListFragment
    var adapter: StoreListAdapter? = null
    // A null or empty result skips the adapter entirely and reports null to the fragment's
    // listener instead.
    if (result != null && (result.items as ArrayList<*>).size != 0) {
      // The store id comes from the active store first. If reading it throws, the current store is
      // used, then the fragment's lastStoreId; when that is -1, the adapter stays null.
      try {
        val items = result.items as ArrayList<*>
        val storeId = (InventApp.app as TAppInvent).activeStore.storeId.toString()
        val selectMode = fragment.selectMode
        adapter = StoreListAdapter(storeId, items, selectMode)
      } catch (e: Exception) {
        val currentStore: StoreItem? = (InventApp.app as TAppInvent).currentStore
        if (currentStore != null) {
          val items = result.items as ArrayList<*>
          val storeId = currentStore.storeId.toString()
          val selectMode = fragment.selectMode
          adapter = StoreListAdapter(storeId, items, selectMode)
        } else {
          val lastStoreId = fragment.lastStoreId
          if (lastStoreId != -1) {
            val items = result.items as ArrayList<*>
            val storeId = lastStoreId.toString()
            val selectMode = fragment.selectMode
            adapter = StoreListAdapter(storeId, items, selectMode)
          }
        }
      }
      // setAdapter runs even when the adapter is null, which clears the list. Click handling
      // through a touch listener is added only when an adapter was built.
      fragment.recyclerView.setAdapter(adapter)
      if (adapter != null) {
        val recyclerView: RecyclerView = fragment.recyclerView
        val context: Context? = fragment.context
        val touchedView: RecyclerView = fragment.recyclerView
        val clickHandler = MultiRoleHandler(this, adapter, 8, false)
        recyclerView.addOnItemTouchListener(ItemClickTouchListener(context, touchedView, clickHandler))
      }
      return
    }
    try {
      fragment.listener.onResult(null)
      return
    } catch (e: Exception) {
      // Anything the listener throws is logged and then rethrown.
      InventApp.logger.log(Level.SEVERE, "[StoreListFragment.onViewCreated]", e)
      throw e
    }
  }

  @Throws(DataException2::class)
  override fun load(): Any? {
    try {
      val result: StoreListResult = (InventApp.app as TAppInvent).database.loadStores()
      if (!(result.items as ArrayList<*>).isEmpty()) {
        (target as StoreListFragment).lastStoreId =
          ((result.items as ArrayList<*>)[0] as StoreItem).storeId
      }
      return (InventApp.app as TAppInvent).database.loadStores()
    } catch (e: DataException2) {
      InventApp.logger.log(Level.SEVERE, "[StoreListFragment.onViewCreated]", e)
      throw e
    }
  }

  // ConfirmDialog runs receive() in the background and send(result) on the UI thread.
  override fun receive(): Any? {
    return load()
  }

  override fun send(firstEdge: Any?) {
    // Forwards to onChanged, so the value must be a list returned by load, or null.
    onChanged(firstEdge)
  }

  /**
   * Run-length encodes the bytes from the cursor position into the output stream:
   * runs of up to 63 equal bytes become a 0xC0-flagged count followed by the byte,
   * and single bytes with both top bits set are escaped with a count of one.
   */
  tailrec fun encode(cursor: ByteCursor) {
    // The cursor must point inside the buffer, because the first byte is always consumed. An empty
    // buffer, or a position at its end, fails when data[start] is read.
    val data = cursor.buffer as ByteArray
    val start = cursor.position
    val next = start + 1
    cursor.position = next
    val value = data[start]
    val packet: ByteArray
    // A run starts only when the next byte equals this one. The loop then advances while the bytes
    // match and count is below 63. For example, ten bytes of A give count 10 and the packet 0xCA,
    // A.
    if (data.size - next > 0 && value == data[next]) {
      var count = 1
      while (true) {
        val length = data.size
        val current = cursor.position
        if (length - current <= 0 || value != data[current] || count >= 63) {
          break
        }
        cursor.position = current + 1
        val repeated = data[current]
        count++
      }
      // Because count is at most 63, it fits in the low six bits under the 0xC0 flag.
      val header = (count or 0xc0).toByte()
      packet = byteArrayOf(header, value)
    } else if ((value.toInt() and 0xc0) == 192) {
      packet = byteArrayOf(-63, value)
    } else {
      packet = byteArrayOf(value)
    }
    (target as ByteArrayOutputStream).write(packet, 0, packet.size)
    // This is a tail call, so tailrec turns it into a loop and long buffers do not grow the stack.
    if (data.size - cursor.position > 0) {
      encode(cursor)
    }
  }

  override fun childAt(index: Int): View {
    // The !! turns a missing child at this index into a NullPointerException.
    return (target as ListLayoutManager).getChildAt(index)!!
  }

  override fun childEnd(view: View): Int {
    val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
    // Mirrors childStart by adding the bottom decoration and the bottom margin to the child's
    // bottom.
    return view.bottom + (target as ListLayoutManager).getBottomDecorationHeight(view) + layoutParams.bottomMargin
  }

  @Throws(SAXException::class)
  fun startElement(name: String?, attributes: AttributesImpl) {
    val serializer = target as XmlSerializer
    try {
      serializer.startTag("", name)
      // Attributes are written in list order, by qualified name, in an empty namespace, right
      // after the start tag and before any content.
      for (i in 0 until attributes.length) {
        serializer.attribute("", attributes.getQName(i), attributes.getValue(i))
      }
      return
    } catch (e: Exception) {
      throw SAXException(e)
    }
  }

  fun applyTag() {
    // Sets the same value in each tree's thread-local, so the tag applies only to the calling
    // thread.
    for (tree in LogForest.trees) {
      (tree.target as ThreadLocal<Any>).set("PEPIPC")
    }
  }

  companion object {
    /**
     * Tags the calling thread's next library log lines with "PEPIPC".
     */
    @JvmStatic
    fun init() {
      AppBridge().applyTag()
    }

    @JvmStatic
    fun prepare() {
      // Does the same as init.
      AppBridge().applyTag()
    }

    @JvmStatic
    fun i(vararg args: Any?) {
      for (tree in LogForest.trees) {
        // Each tree gets its own copy of the argument array, so a change made by one tree cannot
        // reach the next one.
        val copy = Arrays.copyOf(args, args.size)
        tree.i(*copy)
      }
    }

    @JvmStatic
    fun logAll(vararg args: Any?) {
      for (tree in LogForest.trees) {
        val copy = Arrays.copyOf(args, args.size)
        tree.logAll(*copy)
      }
    }
  }
}
