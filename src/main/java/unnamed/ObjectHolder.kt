/*
 * Holds three untyped slots (`first`, `second`, `count`) whose meaning is fixed by whichever
 * constructor built the object, and each method casts the slots to the layout it expects. One
 * layout opens a socket for an FTPS account; another is an append-only chain of arrays that is
 * replayed into an observer; another guards a paging tracker with a mutex. Others store key/value
 * pairs, encode a session as JSON or protobuf bytes, schedule a transport job, create a store
 * document from a list tap, or hold a gradient shader or color state list parsed from XML. A
 * method must only be called on an instance built by the matching constructor, or its casts fail
 * at run time.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.Xml
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Arrays
import java.util.logging.Level
import androidx.core.content.res.ColorStateListInflaterCompat
import androidx.core.content.res.TypedArrayUtils
import kotlinx.coroutines.sync.Mutex
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import pl.com.galnolix.android.inventapp.R
import pl.com.galnolix.android.inventapp.main.TAppInvent
import pl.com.galnolix.android.inventapp.ui.store.StoreTargetListFragment

class ObjectHolder : SocketConnector, Channel2, ValueProvider {

    /**
     * Meaning depends on the constructor: a chain head, pair array, paging tracker, session
     * registry, custom host, activity or shader.
     */
    @JvmField
    var first: Any? = null

    /**
     * Meaning depends on the constructor: a chain tail, mutex, encoder options, account, handler
     * or color state list.
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds a tail fill level, pair count, last applied index, port, retry base, list index or
     * main color, depending on the constructor.
     */
    @JvmField
    var count: Int = 0

    /**
     * Picks a layout by a code value; any code other than 3 or 8 gives the chain layout.
     */
    constructor (size: Int) {
        when (size) {
            // The paging layout starts `count` at -1, so no index has been applied yet.
            3 -> {
                this.first = PagingStateTracker()
                this.second = Mutex()
                this.count = -1
            }
            // The pair layout has room for four key/value pairs before `putPair` grows the array.
            8 -> {
                first = arrayOfNulls<Any?>(8)
                this.count = 0
            }
            else -> {
                // The chain starts with one five-slot node that is both head and tail; `count`
                // stays 0, so the first `add` writes slot 0.
                this.first = arrayOfNulls<Any>(5)
                this.second = first
            }
        }
    }

    /**
     * Stores the slots as given, in the order the other methods read them.
     */
    constructor(buffer: Any?, subscriber: Any?, obj: Int, flag: Boolean) {
        this.second = buffer
        this.first = subscriber
        this.count = obj
    }

    /**
     * `second` gets fresh encoder options that `encodeToBytes` changes before each encode.
     */
    constructor(buffer: SessionRegistry, obj: Int) {
        this.second = EncoderOptions()
        this.first = buffer
        EncoderRuntime.ensureInitialized()
        this.count = obj
    }

    /**
     * Layout read by `isStateful`: a main color, an optional shader and an optional color state
     * list.
     */
    constructor(mainColor: Int, state: Any?, stateColor: Any?) {
        this.count = mainColor
        first = state
        second = stateColor
    }

    constructor()

    /**
     * Uses `count` as the port, `second` as the account and `first` as an override host.
     */
    @Throws(ConnectionException::class)
    override fun openSocket(): Socket {
        val port = this.count
        val account: FtpsClient = this.second as FtpsClient
        var socket: Socket? = null
        try {
            // The string in `first` replaces the account host only when the account options
            // request a custom host.
            val server = if (account.options.useCustomHost) first as String else account.host
            socket = Socket()
            socket.setSoTimeout(10000)
            socket.setSoLinger(true, 10)
            // Both socket buffers are 524288 bytes (512 × 1024). Reads time out after 10 seconds,
            // and close lingers for up to 10 seconds.
            socket.setReceiveBufferSize(524288)
            socket.setSendBufferSize(524288)
            socket.connect(InetSocketAddress(server, port), 10000)
            // A secure account gets a socket from its factory that is layered over the already
            // connected plain socket, so the TCP connect happens only once.
            if (account.secure) {
                return account.socketFactory.createSocket(socket, server, port, true)
            }
            return socket
        } catch (e: IOException) {
            try {
                socket?.close()
            } catch (ignored: IOException) {
            }
            throw ConnectionException("Cannot connect to the remote server", e)
        }
    }

    override fun disconnect() {
    }

    // Nodes hold four items; slot 4 links to the next node.
    fun drainTo(observer: ResultObserver): Boolean {
        // Replays values in order from the head. A null slot ends the current node and moves to
        // the link in slot 4; a missing link returns false. A complete signal or error
        // notification ends the replay and returns true, and any later values are not delivered.
        // Example: holding [A, B, COMPLETE] calls onNext twice, then onComplete.
        var node = first as Array<Any?>?
        while (true) {
            if (node == null) {
                return false
            }
            for (i in 0 until 4) {
                val quantum = node[i] ?: break

                if (quantum === SignalKind.COMPLETE) {
                    observer.onComplete()
                    return true
                } else if (quantum is ErrorNotification) {
                    observer.onError(quantum.cause)
                    return true
                } else if (quantum is SubscriptionWrapper) {
                    observer.onSubscribe(quantum.subscription)
                } else {
                    observer.onNext(quantum)
                }
            }
            node = node[4] as Array<Any?>?
        }
    }

    /**
     * Appends at the tail; `count` is the number of filled slots in the tail node (0 to 4).
     */
    fun add(value: Any?) {
        var index = count
        // Example: after four adds `count` is 4, so a fifth add links a new node, writes at index
        // 0 and sets `count` to 1.
        if (index == 4) {
            // The tail is full: link a new node from its last slot.
            val next = arrayOfNulls<Any?>(5)
            (second as Array<Any?>)[4] = next
            second = next
            index = 0
        }
        (second as Array<Any?>)[index] = value
        count = index + 1
    }

    /**
     * Visits items in the same order as `drainTo` and stops at the first one for which `tester`
     * returns true, or at the end of the chain.
     */
    fun forEachUntil(tester: Capability) {
        var node = first as Array<Any?>?
        while (node != null) {
            for (i in 0 until 4) {
                val quantum = node[i] ?: break
                if (tester.test(quantum)) {
                    return
                }
            }
            node = node[4] as Array<Any?>?
        }
    }

    /**
     * Runs under the same mutex as `updateItem`, so the tracker and `count` are read as a
     * consistent pair.
     */
    suspend fun buildIndexedList(): List<IndexedValue2> {
        val job = second as Mutex
        job.lock()
        try {
            val list = (first as PagingStateTracker).buildUpdates()
            // The last update is numbered `count`. Example: `count` 10 and three updates give
            // indices 8, 9 and 10.
            val startIndex = count - list.size + 1
            return list.mapIndexed { index: Int, event ->
                IndexedValue2(index + startIndex, event)
            }
        } finally {
            job.unlock(null)
        }
    }

    /**
     * Returns true only when no shader is present and the color state list exists and reports
     * itself stateful.
     */
    fun isStateful(): Boolean {
        val outer: Any? = first
        if (outer as Shader? == null) {
            val inner = second as ColorStateList?
            if (inner != null && inner.isStateful) {
                return true
            }
        }
        return false
    }

    /**
     * Records the item's index as `count` before applying its event, so `buildIndexedList` numbers
     * its updates from the latest applied index.
     */
    suspend fun updateItem(item: IndexedValue2) {
        val job = second as Mutex
        job.lock()
        try {
            count = item.index
            (first as PagingStateTracker).applyEvent(item.value as PageEvent)
        } finally {
            job.unlock(null)
        }
    }

    // Stores key and value side by side, growing the backing array when needed.
    fun putPair(
        key: String,
        value: FeatureVersion
    ) {
        // `count` is the number of stored pairs; pair i sits at array slots 2i (key) and 2i+1
        // (value).
        val pairs = count + 1
        val array = first as Array<Any?>
        val length = array.size
        val required = pairs + pairs
        if (required > length) {
            // A negative required length means `pairs + pairs` overflowed the Int range.
            if (required < 0) {
                throw AssertionError("cannot store more than MAX_VALUE elements")
            }
            // Growth is normally 1.5 times plus 1. Example: with length 8 and a fifth pair, 10
            // slots are needed, so the array grows to 8 + 4 + 1 = 13.
            var newLength = length + (length shr 1) + 1
            if (newLength < required) {
                // When 1.5 times growth is still too small, this takes twice the highest power of
                // two below `required`. Example: required 40 gives 32 × 2 = 64.
                newLength = Integer.highestOneBit(required - 1)
                newLength += newLength
            }
            // Doubling can overflow to a negative value, so the length is capped at Int.MAX_VALUE.
            if (newLength < 0) {
                newLength = Integer.MAX_VALUE
            }
            first = Arrays.copyOf(array, newLength)
        }
        val entries = first as Array<Any?>
        val size = count
        val slot = size + size
        entries[slot] = key
        entries[slot + 1] = value
        count = size + 1
    }

    fun encodeToBytes(i: Int): ByteArray {
        val logMessage = ProfileInstallManager.INSTANCE
        // `i` selects the format: 0 gives JSON text and any other value gives protobuf bytes.
        val session = first as SessionRegistry
        (second as EncoderOptions).useJson = 1 == (i xor 1)
        // `useJson` is true only for i = 0, since 0 xor 1 is 1; for i = 1 the xor is 0.
        val options = second as EncoderOptions
        options.strict = java.lang.Boolean.FALSE
        session.settings = EncoderSettings(options)
        try {
            EncoderRuntime.ensureInitialized()
            if (i == 0) {
                val payload = SessionPayload(session)
                val writerConfig = JsonEncoderConfig()
                logMessage.configure(writerConfig)
                // Null properties are left out of the JSON output.
                writerConfig.ignoreNullValues = true
                val e = StringWriter()
                try {
                    val modelWriter = JsonObjectWriter(
                        e,
                        writerConfig.objectEncoders,
                        writerConfig.valueEncoders,
                        writerConfig.fallbackEncoder,
                        writerConfig.ignoreNullValues
                    )
                    modelWriter.add(payload)
                    modelWriter.close()
                    modelWriter.jsonWriter.flush()
                } catch (ioe: IOException) {
                }

                // The JSON text written to the StringWriter is returned as UTF-8 bytes.
                val modelString = e.getBuffer().toString()
                return modelString.toByteArray(charset("utf-8"))
            }

            val payload = SessionPayload(session)
            val builder = CacheManager(1)
            logMessage.configure(builder)
            // The encoder maps are copied, so the writer works on its own maps and not the
            // builder's.
            val objectEncoders = HashMap<Any?, Any?>(builder.objectEncoders as HashMap<Any?, Any?>)
            val valueEncoders = HashMap<Any?, Any?>(builder.valueEncoders as HashMap<Any?, Any?>)
            val fallback = builder.fallbackEncoder as FallbackEncoder
            val stream = ByteArrayOutputStream()
            try {
                val writer = ProtobufWriter(stream, objectEncoders, valueEncoders, fallback)
                // The payload needs a registered encoder for its own class; without one,
                // `EncodingException` is thrown before any bytes are written.
                val encoder: ObjectEncoder? = objectEncoders[SessionPayload::class.java] as TypedObjectEncoder?
                if (encoder == null) {
                    throw EncodingException("No encoder for " + SessionPayload::class.java)
                }
                encoder.encode(payload, writer)
            } catch (ioe: IOException) {
            }
            return stream.toByteArray()
        } catch (e: UnsupportedEncodingException) {
            throw UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e)
        }
    }

    override fun provideValue(): Any? {
        val annotation = first as ClientSettings
        val key = second as TransportContext
        // The job is scheduled with `count + 1`, one more than the value this holder was built
        // with.
        val value = count + 1
        (annotation.cache as CacheManager).scheduleJob(key, value, false)
        return null
    }

    /**
     * `data` is the tapped position, `first` the activity and `second` the handler whose target
     * adapter supplies the items. A null position does nothing.
     */
    override fun send(data: Any?) {
        val position = data as Int?
        val activity = first as Activity
        val smacTerminal = second as MultiRoleHandler
        val terminal = smacTerminal.delegate as ServiceWrapper
        if (position != null) {
            val app = InventApp.app as TAppInvent

            // Unregistered use is allowed only for positions 0 to 4; other positions show the
            // registration notice.
            if (RegistrationManager.registered || position.toInt() < 5) {
                try {
                    val f = (terminal.delegate as StoreTargetListFragment).docType
                    // Only document types accepted by `isMmwDocument` may be created here; any
                    // other type goes to the error dialog.
                    if (!DocumentUtils.isMmwDocument(f)) {
                        throw Exception(app.applicationContext.getString(R.string.err_invalid_document_type, "StoreTransferListFragment: creating new document with type: " + f.name))
                    }
                    try {
                        // The item is picked by count, not by position. A failure here is
                        // logged and then passed on to the error dialog.
                        app.createDocument(f, (smacTerminal.target as AssortmentAdapter).items[count] as StoreInfo, app.startDocument(f, null, -1, -1, false, 1), 1)
                    } catch (e: Exception) {
                        InventApp.logger.log(Level.WARNING, "DocType: " + (terminal.delegate as StoreTargetListFragment).docType + ". " + e.message, e)
                        throw e
                    }
                    // Both the success runnable and the error dialog are posted to the UI thread,
                    // because `send` may run off it.
                    activity.runOnUiThread(ActivityRunnable(activity, 4))
                } catch (e: Exception) {
                    activity.runOnUiThread(ErrorDialogRunnable(activity, e, 1))
                }
            } else {
                // The notice is shown only when no notifier dialog is already visible, so repeated
                // taps do not stack dialogs.
                val exchangeContext = TAppInvent.notifier
                val alertDialog: Dialog? = exchangeContext.dialog
                if (alertDialog == null || !alertDialog.isShowing) {
                    exchangeContext.showInfo(activity, R.string.ServiceRegisterAlert)
                }
            }
        }

    }

    /**
     * Returns the database count for the named key. A data failure is logged at severe level and
     * rethrown unchanged.
     */
    @Throws(DataException2::class)
    override fun receive(): Any? {
        try {
            return (InventApp.app as TAppInvent).database.getCount("AndroBiller")
        } catch (ff: DataException2) {
            InventApp.logger.log(Level.SEVERE, ff.message, ff)
            throw ff
        }
    }

    /** Colors of a gradient and the offset (0 to 1) of each. */
    class ColorStops {
        @JvmField
        val colors: IntArray

        /**
         * Declared nullable, yet every constructor here fills it with one offset per color.
         */
        @JvmField
        val offsets: FloatArray?

        constructor(colorList: List<Int>, offsetList: List<Float>) {
            colors = colorList.toIntArray()
            offsets = offsetList.toFloatArray()
        }

        /**
         * Two colors give stops at offsets 0 and 1.
         */
        constructor(startColor: Int, endColor: Int) {
            colors = intArrayOf(startColor, endColor)
            offsets = floatArrayOf(0.0f, 1.0f)
        }

        /**
         * Three colors place the center color at offset 0.5.
         */
        constructor(startColor: Int, centerColor: Int, endColor: Int) {
            colors = intArrayOf(startColor, centerColor, endColor)
            offsets = floatArrayOf(0.0f, 0.5f, 1.0f)
        }
    }

    companion object {
        /**
         * `parser` is an XML resource id. A `selector` root gives a color state list, and a
         * `gradient` root gives a shader; any other root tag throws.
         */
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        fun fromXml(
            r: Resources,
            parser: Int,
            theme: Resources.Theme?
        ): ObjectHolder {
            val xmlParser: XmlPullParser = r.getXml(parser)
            val attrs: AttributeSet = Xml.asAttributeSet(xmlParser)
            var type: Int
            // Skips ahead to the first start tag (2) or end of document (1), whichever comes
            // first.
            do {
                type = xmlParser.next()
            } while (type != 2 && type != 1)
            if (type != 2) {
                throw XmlPullParserException("No start tag found")
            }
            var name = xmlParser.getName()
            when (name) {
                "gradient" -> {
                }
                "selector" -> {
                    // The state list's default color becomes the main color, and the shader slot
                    // stays null.
                    val stateList: ColorStateList = ColorStateListInflaterCompat.createFromXmlInner(r, xmlParser, attrs, theme)
                    return ObjectHolder(stateList.getDefaultColor(), null as Shader?, stateList)
                }
                else -> throw XmlPullParserException(
                    xmlParser.getPositionDescription()
                        .toString() + ": unsupported complex color tag " + name
                )
            }
            name = xmlParser.getName()
            if (name == "gradient") {
                // Each attribute below is read from the styled array only if the raw tag has it in
                // the android namespace; otherwise it falls back to 0.
                var attrsArray: TypedArray =
                    TypedArrayUtils.obtainAttributes(r, theme, attrs, androidx.core.R.styleable.GradientColor)
                val startX =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") != null) attrsArray.getFloat(
                        8,
                        0.0f
                    ) else 0.0f
                val startY =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") != null) attrsArray.getFloat(
                        9,
                        0.0f
                    ) else 0.0f
                val endX =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") != null) attrsArray.getFloat(
                        10,
                        0.0f
                    ) else 0.0f
                val endY =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") != null) attrsArray.getFloat(
                        11,
                        0.0f
                    ) else 0.0f
                val centerX =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") != null) attrsArray.getFloat(
                        3,
                        0.0f
                    ) else 0.0f
                val centerY =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") != null) attrsArray.getFloat(
                        4,
                        0.0f
                    ) else 0.0f
                val type2 =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "type") != null) attrsArray.getInt(
                        2,
                        0
                    ) else 0
                val startColor =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") != null) attrsArray.getColor(
                        0,
                        0
                    ) else 0
                // Recorded separately so that a center color whose value resolves to 0 still
                // selects the three-stop form.
                val hasCenterColor =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null) 1 else 0
                val centerColor =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null) attrsArray.getColor(
                        7,
                        0
                    ) else 0
                val endColor =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") != null) attrsArray.getColor(
                        1,
                        0
                    ) else 0
                val tileMode =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") != null) attrsArray.getInt(
                        6,
                        0
                    ) else 0
                val gradientRadius =
                    if (xmlParser.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") != null) attrsArray.getFloat(
                        5,
                        0.0f
                    ) else 0.0f
                // The attribute array is recycled before the child loop, which obtains a new one
                // for each item.
                attrsArray.recycle()
                // Items are expected one level below the gradient tag.
                val depth = xmlParser.getDepth() + 1
                val colorList = ArrayList<Int>(20)
                val offsetList = ArrayList<Float>(20)
                while (true) {
                    val next: Int = xmlParser.next()
                    if (next != 1) {
                        val innerDepth: Int = xmlParser.getDepth()
                        // An end tag shallower than the item level closes the gradient, so the
                        // loop stops there; end of document (1) also stops it.
                        if (innerDepth < depth && next == 3) {
                            break
                        }
                        // Only `item` start tags at item depth or shallower are read; other tags
                        // are passed over.
                        if (next == 2 && innerDepth <= depth && xmlParser.getName() == "item") {
                            attrsArray = TypedArrayUtils.obtainAttributes(r, theme, attrs, androidx.core.R.styleable.GradientColorItem)
                            val hasColor: Boolean = attrsArray.hasValue(0)
                            val hasOffset: Boolean = attrsArray.hasValue(1)
                            // Each item needs both a color and an offset, or parsing fails with
                            // the parser position in the message.
                            if (hasColor && hasOffset) {
                                val color: Int = attrsArray.getColor(0, 0)
                                val offset: Float = attrsArray.getFloat(1, 0.0f)
                                attrsArray.recycle()
                                colorList.add(color)
                                offsetList.add(offset)
                            } else {
                                throw XmlPullParserException(
                                    xmlParser.getPositionDescription()
                                        .toString() + ": <item> tag requires a 'color' attribute and a 'offset' attribute!"
                                )
                            }
                        }
                    } else {
                        break
                    }
                }
                // Explicit items take precedence; otherwise the start, center and end colors are
                // used, and the center color only if the tag had one.
                val gradientColor = if (offsetList.size > 0) {
                    ColorStops(colorList, offsetList)
                } else if (hasCenterColor != 0) {
                    ColorStops(startColor, centerColor, endColor)
                } else {
                    ColorStops(startColor, endColor)
                }
                val shader: Shader
                // Tile mode 1 means REPEAT and 2 means MIRROR; any other value falls back to
                // CLAMP.
                val tileMode2 = when (tileMode) {
                    1 -> Shader.TileMode.REPEAT
                    2 -> Shader.TileMode.MIRROR
                    else -> Shader.TileMode.CLAMP
                }
                when (type2) {
                    1 -> {
                        // A radial gradient with no radius, or a radius of 0 or less, is rejected.
                        if (gradientRadius <= 0.0f) {
                            throw XmlPullParserException(
                                "<gradient> tag requires 'gradientRadius' " +
                                        "attribute with radial type"
                            )
                        }
                        shader = RadialGradient(
                            centerX, centerY, gradientRadius,
                            gradientColor.colors as IntArray, gradientColor.offsets as FloatArray?, tileMode2
                        )
                    }
                    // Type 2 is a sweep around the center; the tile mode is not used for it.
                    2 -> shader = SweepGradient(
                        centerX, centerY,
                        gradientColor.colors as IntArray, gradientColor.offsets as FloatArray?
                    )
                    0 -> {
                        shader = LinearGradient(
                            startX,
                            startY,
                            endX,
                            endY,
                            gradientColor.colors as IntArray,
                            gradientColor.offsets as FloatArray?,
                            tileMode2
                        )
                    }
                    else -> shader = LinearGradient(
                        startX,
                        startY,
                        endX,
                        endY,
                        gradientColor.colors as IntArray, gradientColor.offsets as FloatArray?, tileMode2
                    )
                }
                // A gradient result has a transparent main color and no state list, so
                // `isStateful` is false for it.
                return ObjectHolder(
                    Color.TRANSPARENT,
                    shader as Shader?, null as ColorStateList?
                )
            }
            throw XmlPullParserException(
                xmlParser.getPositionDescription()
                    .toString() + ": invalid gradient color tag " + name
            )
        }
    }
}
