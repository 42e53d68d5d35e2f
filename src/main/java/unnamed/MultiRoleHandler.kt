/*
 * Bundles unrelated behaviours into one object whose meaning is fixed by the integer role and by
 * two untyped slots, delegate and target, that each constructor fills in its own way. Every method
 * casts those slots to the types its role expects, so calling a method on a handler built for
 * another role fails with a ClassCastException or NullPointerException. Remote backup calls try an
 * FTPS client in target first and fall back to an SFTP wrapper in delegate. Database helpers keep
 * the helper in target and overwrite delegate with the open SQLiteDatabase, so closeDatabase only
 * works after one of them ran. Stream, surface and list callbacks dispatch with a when on role,
 * and roles not named fall into the else branch.
 */
package unnamed

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.SurfaceTexture
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View

import com.jcraft.jsch.Channel
import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.JSch
import com.jcraft.jsch.Session
import com.jcraft.jsch.SftpException

import java.util.Collections
import java.util.Objects

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.KeyStore
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Properties
import java.util.Vector
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

import pl.com.galnolix.android.inventapp.R
import pl.com.galnolix.android.inventapp.ui.store.StoreDetailsDialog
import pl.com.galnolix.android.inventapp.ui.store.StoreListFragment
import pl.com.galnolix.android.inventapp.ui.store.StoreTargetListFragment
import pl.com.galnolix.android.inventapp.ui.store.StoresDialog

import io.reactivex.rxjava3.core.Observer as RxObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.Exceptions as FatalErrors
import io.reactivex.rxjava3.internal.disposables.DisposableHelper as SubscriptionHelper
import java.io.Closeable
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer

// Names of this class's roles mapped to the classes that stand for them.
private typealias Observer = RxObserver<Any>
private typealias ValueConsumer = io.reactivex.rxjava3.functions.Consumer<Any>
private typealias SubscriptionHandle = Disposable
private typealias AtomicSubscriptionRef = AtomicReference<Disposable>
private typealias ListenableResult = Future<*>
private typealias ResultConsumer = Consumer<Any>
private typealias SurfaceOutputHandle = Closeable
private typealias PersistedEventRecord = PersistedEvent
private typealias ResponseRecord = ValueMap
private typealias ResponseTable = DataArray
private typealias Amount = Decimal
private typealias DocumentEntry = MessageEntry
private typealias BoundsCallback = ViewBoundsCallback
/**
 * LabelSource is the ZXing barcode format type; only the role 0 constructor stores a value of it,
 * in delegate.
 */
private typealias LabelSource = com.google.zxing.BarcodeFormat
private typealias StoreAdapter = DocumentListAdapter
private typealias Store = StoreInfo
private typealias MessageTask = TaskRunnable
private typealias RemoteResource = RemoteResourceClient

/**
 * Helper whose behaviour depends on [role]: FTPS/SFTP client, settings database access,
 * camera surface callbacks, reactive stream relays, list item actions and more.
 */
class MultiRoleHandler : ItemClickListener, ErrorCallback,
    Subscriber,
    Observer,
    SearchListener,
    ListenerCallback,
    Logger2,
    Stoppable,
    ActionListener {

    /**
     * Set once per instance. Overridden callbacks switch on it, and any value not listed in a
     * given when goes to that method's else branch, so the same unlisted role means different
     * things in onNext, onFailure and onItemClick.
     */
    @JvmField
    val role: Int

    /**
     * Contents depend on role: preferences (17), a logger (20, 22), a use-case map (28), a
     * sync-date map (18), bound flags (29), an SFTP wrapper (24 after connectSftp), an executor
     * (15) or a FunctionHolder. The database methods replace it with the writable SQLiteDatabase.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Contents depend on role: an FTPS client (24 after openSecureConnection), a 16384-byte
     * ByteBuffer, the IntArray of span positions, a tag or camera id string, a database helper, a
     * downstream subscriber or the store adapter.
     */
    @JvmField
    var target: Any? = null

    constructor(role: Int) {
        this.role = role
        // Role 15 owns two single-thread executors that shutdown stops; role 24 starts empty and
        // is filled by the connect factories; every other role gets the codec holder and the
        // buffer read by getBuffer and clearBuffer.
        when (role) {
            15 -> {
                target = Executors.newFixedThreadPool(1) as ThreadPoolExecutor
                delegate = Executors.newSingleThreadExecutor()
            }

            24 -> {
                target = null
                delegate = null
            }

            else -> {
                val holder = FunctionHolder()
                holder.owner = InnerCodec()
                delegate = holder
                target = ByteBuffer.allocate(16384)
            }
        }
    }

    constructor(role: Int, flag: Boolean) {
        this.role = role
    }

    constructor(delegate: Any?, target: Any?, role: Int, flag: Boolean) {
        this.role = role
        this.delegate = delegate
        this.target = target
    }

    /**
     * Role 20 logger wrapper. The tag is forced to exactly three characters, so "ab" becomes "ab "
     * and "abcd" becomes "abc"; log and logError then send "abc@message" to the wrapped logger.
     */
    constructor(tag: String, logger: Logger2?) {
        role = 20
        delegate = logger
        var padded = tag
        while (padded.length < 3) {
            padded = padded + " "
        }
        target = if (padded.length > 3) padded.substring(0, 3) else padded
    }

    constructor(role: Int, target: Any?, delegate: Any?) {
        this.role = role
        this.target = target
        this.delegate = delegate
    }

    /**
     * Role 17. The editor is taken once and kept in target, so readFlag writes defaults through
     * this same editor.
     */
    constructor(preferences: SharedPreferences) {
        role = 17
        delegate = preferences
        target = preferences.edit()
    }

    /**
     * Role 0; toString returns the stored name, and delegate keeps the barcode format.
     */
    constructor(name: String, source: LabelSource?) {
        role = 0
        System.currentTimeMillis()
        target = name
        delegate = source
    }

    /**
     * Role 21. The options are copied into a new list so addOption can append later without
     * touching the caller's array; the size goes to delegate.
     */
    constructor(options: Array<StreamOption>, size: Size) {
        role = 21
        target = ArrayList<Any?>()
        for (option in options) {
            (target as ArrayList<Any?>).add(option)
        }
        delegate = size
    }

    /**
     * Role 22. Walks the table by index and turns only ResponseRecord rows into DocumentEntry
     * objects, skipping others. The first row that fails logs its description at SEVERE and
     * rethrows, so one bad row aborts the whole constructor; that logging cast needs a non-null
     * logger.
     */
    @Throws(Exception::class)
    constructor(table: ResponseTable, logger: Logger2?) {
        role = 22
        delegate = logger
        target = ArrayList<Any?>()
        var i = 0
        while (i < table.items.size) {
            val row = table.get(i)
            if (row is ResponseRecord) {
                try {
                    val entry = DocumentEntry(this, row)
                    (target as ArrayList<Any?>).add(entry)
                } catch (e: Exception) {
                    (delegate as Logger2).log(Level.SEVERE, RecordFormatter.describe(row, ""))
                    throw e
                }
            }
            i++
        }
    }

    /**
     * Role 28. A LinkedHashMap keeps use cases in insertion order, so getAttachedBuilder and the
     * attached-collection getters return them in that order.
     */
    constructor(cameraId: String) {
        role = 28
        delegate = LinkedHashMap<String, UseCaseAttachInfo>()
        target = cameraId
    }

    /**
     * Role 18. The map is keyed by SyncStep and read by getSyncStart; the holder gives
     * readSyncDate and writeSyncDate their config store.
     */
    constructor(holder: ContentHolder) {
        role = 18
        delegate = HashMap<Any?, Any?>()
        target = holder
    }

    /**
     * Role 29. One BoundsFlags object serves both bound checks, so every call overwrites its four
     * positions and flag mask before asking matches().
     */
    constructor(callback: BoundsCallback) {
        role = 29
        target = callback
        val flags = BoundsFlags()
        flags.boundFlags = 0
        delegate = flags
    }

    private fun ignoreItem(view: View, position: Int) {}

    /**
     * The remote file calls share one shape: an FTPS client in target wins, otherwise the SFTP
     * wrapper in delegate is used, and with neither a BackupException with a fixed message is
     * thrown. Any client failure comes back as BackupException keeping the original message and
     * cause.
     */
    @Throws(BackupException::class)
    fun removeRemote(path: String) {
        val client = target as FtpsClient?
        if (client != null) {
            try {
                client.remove(path)
                return
            } catch (e: Exception) {
                throw BackupException(e.message, e)
            }
        }
        // Reached only when target is null; a null delegate here means neither connect factory
        // filled this handler.
        val sftpClient = delegate as SftpClientWrapper?
            ?: throw BackupException("B\u0142\u0105d programisty: Brak klienta SFTP/FTPS!")
        try {
            sftpClient.channel.rm(path)
        } catch (e: SftpException) {
            throw BackupException(e.message, e)
        }
    }

    @Throws(BackupException::class)
    fun makeRemoteDirectory(path: String) {
        val client = target as FtpsClient?
        if (client != null) {
            try {
                client.makeDirectory(path)
                return
            } catch (e: Exception) {
                throw BackupException(e.message, e)
            }
        }
        val sftpClient = delegate as SftpClientWrapper?
            ?: throw BackupException("B\u0142\u0105d programisty: Brak klienta SFTP/FTPS!")
        try {
            sftpClient.channel.mkdir(path)
        } catch (e: SftpException) {
            throw BackupException(e.message, e)
        }
    }

    /**
     * Never throws for FTPS, as errors while disconnecting are dropped. For SFTP the channel is
     * closed before the session it runs on; with no client at all nothing happens.
     */
    fun disconnect() {
        val client = target as FtpsClient?
        if (client != null) {
            try {
                client.disconnect()
            } catch (ignored: Exception) {
            }
            return
        }
        val sftpClient = delegate as SftpClientWrapper?
        if (sftpClient != null) {
            sftpClient.channel.disconnect()
            sftpClient.session.disconnect()
        }
    }

    @Throws(BackupException::class)
    fun downloadFile(file: File, remoteName: String) {
        val client = target as FtpsClient?
        if (client != null) {
            try {
                client.download(file, remoteName)
                return
            } catch (e: Exception) {
                throw BackupException(e.message, e)
            }
        }
        val sftpClient = delegate as SftpClientWrapper?
            ?: throw BackupException("B\u0142\u0105d programisty: Brak klienta SFTP/FTPS!")
        try {
            sftpClient.channel.get(remoteName, file.absolutePath)
        } catch (e: SftpException) {
            throw BackupException(e.message, e)
        }
    }

    /**
     * Keeps the span position array big enough for position and fills new slots with -1, meaning
     * no entry. From null with position 3 it makes max(3, 10) + 1 = 11 slots. With 11 slots and
     * position 30 the length doubles 22 then 44, the first 11 values are copied and slots 11 to 43
     * become -1.
     */
    fun ensureSize(position: Int) {
        val data = target as IntArray?
        if (data == null) {
            val created = IntArray(Math.max(position, 10) + 1)
            target = created
            Arrays.fill(created, -1)
            return
        }
        if (position >= data.size) {
            var length = data.size
            while (length <= position) {
                length *= 2
            }
            val grown = IntArray(length)
            target = grown
            System.arraycopy(data, 0, grown, 0, data.size)
            Arrays.fill(grown, data.size, grown.size, -1)
        }
    }

    /**
     * Scans children from fromIndex towards toIndex, which is excluded; equal indexes return null
     * at once. The first child matching preferredFlags is returned immediately. Otherwise
     * acceptable is overwritten on each match, so the last acceptable child in scan order is
     * returned. A mask of zero disables that test.
     */
    fun findViewWithinBounds(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        val flags = delegate as BoundsFlags
        val callback = target as BoundsCallback
        val parentStart = callback.getParentStart()
        val parentEnd = callback.getParentEnd()
        // Direction comes from the index order: fromIndex 4 and toIndex 0 checks 4, 3, 2, 1.
        val step = if (toIndex > fromIndex) 1 else -1
        var acceptable: View? = null
        var index = fromIndex
        while (index != toIndex) {
            val child = callback.getChildAt(index)
            val childStart = callback.getChildStart(child)
            val childEnd = callback.getChildEnd(child)
            // Parent bounds are read once but written each pass, because the shared flags object
            // is also changed by isViewWithinBounds.
            flags.parentStart = parentStart
            flags.parentEnd = parentEnd
            flags.childStart = childStart
            flags.childEnd = childEnd
            if (preferredFlags != 0) {
                flags.boundFlags = preferredFlags
                if (flags.matches()) {
                    return child
                }
            }
            if (acceptableFlags != 0) {
                flags.boundFlags = acceptableFlags
                if (flags.matches()) {
                    acceptable = child
                }
            }
            index += step
        }
        return acceptable
    }

    /**
     * Adds the session setup of each attached use case to a new builder, in map order, and logs
     * the attached names with the camera id held in target.
     */
    fun getAttachedBuilder(): ValidatingConfigBuilder {
        val builder = ValidatingConfigBuilder()
        val names = ArrayList<String>()
        for (entry in (delegate as LinkedHashMap<String, UseCaseAttachInfo>).entries) {
            val info = entry.value
            if (info.attached) {
                builder.add(info.sessionSetup)
                names.add(entry.key)
            }
        }
        CameraLog.debug("UseCaseAttachState", "All use case: " + names + " for camera: " + (target as String?))
        return builder
    }

    /**
     * Builds a fresh list each call and wraps it read-only, so later attach changes do not show in
     * a result already returned.
     */
    fun getAttachedSessionSetups(): Collection<Any?> {
        val list = ArrayList<Any?>()
        for (entry in (delegate as LinkedHashMap<String, UseCaseAttachInfo>).entries) {
            if (entry.value.attached) {
                list.add(entry.value.sessionSetup)
            }
        }
        return Collections.unmodifiableCollection(list)
    }

    /**
     * Same filtering as getAttachedSessionSetups, but collects the use-case settings instead.
     */
    fun getAttachedUseCaseSettings(): Collection<Any?> {
        val list = ArrayList<Any?>()
        for (entry in (delegate as LinkedHashMap<String, UseCaseAttachInfo>).entries) {
            if (entry.value.attached) {
                list.add(entry.value.useCaseSettings)
            }
        }
        return Collections.unmodifiableCollection(list)
    }

    /**
     * Reads one named value plus two companion rows found by suffixing the name. Without the main
     * row it returns null; the finally block still closes any companion cursors. queryRecord
     * leaves each cursor on its first row, and column 1 of its projection is _value.
     */
    fun loadDeviceInfo(table: Int, name: String): LicenseInfo? {
        var valueCursor: Cursor? = null
        var demoCursor: Cursor? = null
        var stationsCursor: Cursor? = null
        try {
            valueCursor = queryRecord(table, name)
            // data wygaśnięcia licencji DEMO
            demoCursor = queryRecord(table, name + "_DataDemo")
            // ilość licencji stanowisk
            stationsCursor = queryRecord(table, name + "_IloscStanowisk")
            if (valueCursor == null) {
                return null
            }
            val value = valueCursor.getString(1)
            var date: DateValue? = null
            // Only these four names carry a date; for any other name date stays null even if the
            // value looks like one.
            if (name == "DataSerializacji" || name == "DataExpDemo" || name == "DataUpgrade"
                || name == "DataExpDemoLite"
            ) {
                // A value that cannot be parsed gives a null date rather than an error, and so
                // does a blank or sentinel value.
                date = try {
                    parseDate8(value)
                } catch (e: DateParseException) {
                    null
                }
            }
            var demoDate: DateValue? = null
            if (demoCursor != null) {
                try {
                    demoDate = parseDate8(demoCursor.getString(1))
                } catch (ignored: DateParseException) {
                }
            }
            // A missing station row counts as zero stations.
            val stationCount = if (stationsCursor != null) stationsCursor.getInt(1) else 0
            val info = LicenseInfo()
            info.value = value
            info.date = date
            info.demoDate = demoDate
            info.stationCount = stationCount
            return info
        } finally {
            valueCursor?.close()
            demoCursor?.close()
            stationsCursor?.close()
        }
    }

    /**
     * Opens the writable database into delegate and looks up the distinct rows whose _name equals
     * name. When the licence asks for it, tables 2 and 3 are created first if absent. Returns a
     * cursor already on its first row, which the caller must close, or null when no row matches;
     * an empty cursor is closed here.
     */
    fun queryRecord(table: Int, name: String): Cursor? {
        val helper: SQLiteOpenHelper = target as DatabaseSchemaHelper
        delegate = helper.writableDatabase
        if (InventApp.app.getLicenseInfo().shouldCreateTables()) {
            val sql = createTableIfNotExistsSql(2)
            (delegate as SQLiteDatabase).execSQL(sql)
            val sql2 = createTableIfNotExistsSql(3)
            (delegate as SQLiteDatabase).execSQL(sql2)
        }
        // Checked again because the database may be closed between the first open and the query.
        if (!(delegate as SQLiteDatabase).isOpen) {
            delegate = helper.writableDatabase
        }
        val cursor = (delegate as SQLiteDatabase).query(
            true, Tables.nameOf(table), arrayOf("_name", "_value", "_group", "_protect"), "_name=?",
            arrayOf(name), null, null, null, null
        )
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                helper.close()
                return cursor
            }
            helper.close()
            cursor.close()
        }
        return null
    }

    /**
     * Locks on this, the same monitor clearBuffer uses, so a caller never gets the buffer while a
     * clear is running.
     */
    fun getBuffer(): ByteBuffer {
        synchronized(this) {
            return target as ByteBuffer
        }
    }

    /**
     * Never throws: every error is printed and the epoch date is returned. A key missing from the
     * DataExchangeProperties group is first created with an empty value, and an empty stored value
     * also yields the epoch, so a step never synced reads as time zero.
     */
    fun readSyncDate(property: SyncStep): CalendarDate {
        try {
            val holder = target as ContentHolder
            val key = property.label
            val stored: String
            try {
                val store = holder.content
                // The key is the step label, the same key writeSyncDate stores under.
                var value = store.getConfigValue("DataExchangeProperties", key)
                if (value == null) {
                    try {
                        store.saveConfigParam("DataExchangeProperties", key, "")
                        value = ""
                    } catch (e: DataException) {
                        throw DataAccessException(e.message, e, 0)
                    }
                }
                stored = value
            } catch (e: DataException) {
                throw DataAccessException(e.message, e, 0)
            }
            if (stored != "") {
                return DateConverter.fromString(stored)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return DateConverter.fromMillis(0L)
    }

    /**
     * Returns the start time stored in the role 18 map, or the epoch when no value was put under
     * the start step.
     */
    fun getSyncStart(): CalendarDate {
        val date = (delegate as HashMap<Any?, Any?>)[SyncStep.t00_SyncStart] as CalendarDate?
        return date ?: DateConverter.fromMillis(0L)
    }

    /**
     * Role 12 logs a downstream surface failure, at debug level only when exactly two targets were
     * asked for and the cause is cancellation. Role 13 cancels the future in delegate on request
     * cancellation and otherwise completes target with null. Role 14 expects only cancellation.
     * Any other role throws.
     */
    override fun onFailure(throwable: Throwable) {
        when (role) {
            12 -> {
                val targets = (target as OutputTarget).targets
                if (targets == 2 && throwable is CancellationException) {
                    CameraLog.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.")
                } else {
                    CameraLog.warn(
                        "SurfaceProcessorNode",
                        "Downstream node failed to provide Surface. Target: " + TargetNames.describe(targets),
                        throwable
                    )
                }
            }

            13 -> if (throwable is RequestCancelledException) {
                // Checks.checkState is given the result of cancel and set, so a future that was
                // already finished trips the check.
                Checks.checkState(null, (delegate as ListenableResult).cancel(false))
            } else {
                Checks.checkState(null, (target as ResultCompleter).set(null))
            }

            14 -> {
                val cancelled = throwable is RequestCancelledException
                Checks.checkState(
                    "Camera surface session should only fail with request cancellation. Instead failed due to:\n"
                            + throwable, cancelled
                )
                // Role 14 reports the failure to the consumer as a result with code 1 for the
                // surface, where onNext reports code 0.
                val consumer = target as ResultConsumer
                val surface = delegate as Surface
                consumer.accept(SurfaceResult(1, surface))
            }

            else -> throw IllegalStateException("SurfaceReleaseFuture did not complete nicely.", throwable)
        }
    }

    /**
     * Stores a new row in the numbered table; nothing is replaced, so the same name inserted twice
     * gives two rows, and queryRecord's distinct query returns only the first.
     */
    fun insertRecord(table: Int, name: String?, value: String?, group: String?, protect: String?) {
        delegate = (target as DatabaseSchemaHelper).writableDatabase
        val values = ContentValues()
        values.put("_name", name)
        values.put("_value", value)
        values.put("_group", group)
        values.put("_protect", protect)
        (delegate as SQLiteDatabase).insert(Tables.nameOf(table), null, values)
    }

    /**
     * An FTPS client answers for itself; for SFTP only the channel state is checked, and with no
     * client the result is false.
     */
    fun isConnected(): Boolean {
        val client = target as FtpsClient?
        if (client != null) {
            return client.isConnected()
        }
        val sftpClient = delegate as SftpClientWrapper?
        return sftpClient != null && sftpClient.channel.isConnected
    }

    /**
     * An unknown name counts as not attached rather than an error.
     */
    fun isUseCaseAttached(name: String): Boolean {
        val map = delegate as LinkedHashMap<String, UseCaseAttachInfo>
        if (!map.containsKey(name)) {
            return false
        }
        return (map[name] as UseCaseAttachInfo).attached
    }

    /**
     * Tests one view against the parent bounds with a fixed flag mask, filling the same shared
     * BoundsFlags object that findViewWithinBounds uses.
     */
    fun isViewWithinBounds(view: View): Boolean {
        val flags = delegate as BoundsFlags
        val callback = target as BoundsCallback
        val parentStart = callback.getParentStart()
        val parentEnd = callback.getParentEnd()
        val childStart = callback.getChildStart(view)
        val childEnd = callback.getChildEnd(view)
        flags.parentStart = parentStart
        flags.parentEnd = parentEnd
        flags.childStart = childStart
        flags.childEnd = childEnd
        flags.boundFlags = 24579
        return flags.matches()
    }

    /**
     * Role 3 runs the onNext action before forwarding; if the action throws, fatal errors are
     * rethrown, others go downstream as onError and the value is dropped. Roles 4 and 5 forward,
     * role 6 maps first, 12 hands a surface output to the processor, 13 completes the future and
     * 14 reports code 0. Others treat the value as a surface result.
     */
    override fun onNext(value: Any) {
        when (role) {
            3 -> {
                val downstream = target as Subscriber
                try {
                    ((delegate as CallbackSet).onNextAction as ValueConsumer).accept(value)
                } catch (e: Throwable) {
                    FatalErrors.throwIfFatal(e)
                    downstream.onError(e)
                    return
                }
                downstream.onNext(value)
            }

            4 -> (delegate as Subscriber).onNext(value)
            5 -> (delegate as Observer).onNext(value)
            6 -> {
                // A mapping failure goes through this handler's own onError, which for role 6
                // reaches the subscriber in target.
                val mapped = try {
                    (delegate as FunctionHolder).transform(value)
                } catch (e: Throwable) {
                    FatalErrors.throwIfFatal(e)
                    onError(e)
                    return
                }
                (target as Subscriber).onNext(mapped)
            }

            12 -> {
                val output = value as SurfaceOutputHandle
                val processor = (delegate as ProcessorNode).processor as SurfaceProcessorBase
                // Once the processor is released the output is closed at once instead of being
                // queued on work that will not run.
                if (processor.released.get()) {
                    output.close()
                } else {
                    val task = PairTask(22, processor, output)
                    Objects.requireNonNull(output)
                    processor.submit(task, SingleTask(22, output))
                }
            }

            13 -> Checks.checkState(null, (target as ResultCompleter).set(null))
            14 -> {
                val consumer = target as ResultConsumer
                val surface = delegate as Surface
                consumer.accept(SurfaceResult(0, surface))
            }

            else -> {
                // A result code of 3 fails the check, meaning the surface was delivered twice;
                // otherwise the texture is released and the owner's pending request is cleared.
                Checks.checkState(
                    "Unexpected result from SurfaceRequest. Surface was provided twice.",
                    (value as SurfaceResult).code != 3
                )
                CameraLog.debug("TextureViewImpl", "SurfaceTexture about to manually be destroyed")
                (target as SurfaceTexture).release()
                val implementation = (delegate as SurfaceReleaseCallback).owner
                if (implementation.pendingRequest != null) {
                    implementation.pendingRequest = null
                }
            }
        }
    }

    @Throws(BackupException::class)
    fun listFileNames(): Array<String?> {
        val client = target as FtpsClient?
        if (client != null) {
            try {
                return client.listNames()
            } catch (e: Exception) {
                throw BackupException(e.message, e)
            }
        }
        val sftpClient = delegate as SftpClientWrapper?
            ?: throw BackupException("B\u0142\u0105d programisty: Brak klienta SFTP/FTPS!")
        val entries = try {
            val vector = sftpClient.channel.ls(".")
            val list = ArrayList<SftpFileEntry>()
            for (entry in vector as Vector<ChannelSftp.LsEntry>) {
                list.add(SftpFileEntry(entry))
            }
            list
        } catch (e: SftpException) {
            throw BackupException(e.message, e)
        }
        val size = entries.size
        val names = arrayOfNulls<String>(size)
        for (i in 0 until size) {
            names[i] = entries[i].name
        }
        return names
    }

    /**
     * Runs with the open database passed as value. Reads the events of the transport context in
     * target and delegate, limited to the store's batch size, then their metadata in one query.
     * Events with metadata are rebuilt in place with each entry added; others stay as read. An
     * unknown context gives an empty list.
     */
    fun apply(value: Any?): Any? {
        val store = target as EventStore
        val context = delegate as TransportContext
        val database = value as SQLiteDatabase
        val events = ArrayList<PersistedEventRecord>()
        val contextId: Long? = EventStore.getContextId(database, context)
        if (contextId != null) {
            EventStore.withCursor(
                database.query(
                    "events",
                    arrayOf(
                        "_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload",
                        "code", "inline"
                    ), "context_id = ?", arrayOf(contextId.toString()), null, null, null,
                    store.config.batchSize.toString()
                ), EventRowReader(24, store, events, context)
            )
        }
        val metadata = HashMap<Any?, Any?>()
        // Builds the id list by hand: ids 4 and 7 give "event_id IN (4,7)"; with no events the
        // clause reads "event_id IN ()".
        val builder = StringBuilder("event_id IN (")
        for (i in 0 until events.size) {
            builder.append(events[i].id)
            if (i < events.size - 1) {
                builder.append(',')
            }
        }
        val query = builder.append(')')
        EventStore.withCursor(
            database.query(
                "event_metadata", arrayOf("event_id", "name", "value"), query.toString(), null,
                null, null, null
            ), MetadataRowReader(metadata)
        )
        // The list iterator allows replacing each record where it stands, so the result keeps the
        // order of the first query.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val record = iterator.next()
            val id = record.id
            if (!metadata.containsKey(id)) {
                continue
            }
            val eventBuilder = record.event.toBuilder()
            for (entry in metadata[id] as Set<MetadataEntry>) {
                eventBuilder.addMetadata(entry.name, entry.value)
            }
            val transportContext = record.transportContext
            val event = eventBuilder.build()
            iterator.set(PersistedEventRecord(id, transportContext, event))
        }
        return events
    }

    /**
     * Makes room for itemCount new items at position, shifting later slots right and losing those
     * pushed past the end. With 11 slots, position 2 and count 3, slots 2 to 7 move to 5 to 10 and
     * slots 2 to 4 become -1. Full-span entries at or after position move up by itemCount. Nothing
     * happens when the array is null or position is past its end.
     */
    fun offsetForAddition(position: Int, itemCount: Int) {
        val data = target as IntArray?
        if (data != null && position < data.size) {
            val end = position + itemCount
            ensureSize(end)
            // Read again after ensureSize because growing replaces the array in target.
            val grown = target as IntArray
            System.arraycopy(grown, position, grown, end, grown.size - position - itemCount)
            Arrays.fill(target as IntArray, position, end, -1)
            val entries = delegate as ArrayList<*>?
            if (entries != null) {
                for (i in entries.size - 1 downTo 0) {
                    val entry = (delegate as ArrayList<*>)[i] as FullSpanEntry
                    val entryPosition = entry.position
                    if (entryPosition >= position) {
                        entry.position = entryPosition + itemCount
                    }
                }
            }
        }
    }

    /**
     * Roles 4 and 5 keep the subscription handle in the atomic reference in target, set at most
     * once; other roles pass it on to the subscriber in target.
     */
    override fun onSubscribe(handle: SubscriptionHandle) {
        when (role) {
            3 -> (target as Subscriber).onSubscribe(handle)
            4 -> SubscriptionHelper.setOnce(target as AtomicSubscriptionRef, handle)
            5 -> SubscriptionHelper.setOnce(target as AtomicSubscriptionRef, handle)
            else -> (target as Subscriber).onSubscribe(handle)
        }
    }

    /**
     * Removes itemCount slots at position by shifting later slots left. With 11 slots, position 2
     * and count 3, slots 5 to 10 move to 2 to 7 and slots 8 to 10 become -1. Full-span entries
     * inside the removed range are dropped and later ones move down by itemCount.
     */
    fun offsetForRemoval(position: Int, itemCount: Int) {
        val data = target as IntArray?
        if (data != null && position < data.size) {
            val end = position + itemCount
            ensureSize(end)
            val grown = target as IntArray
            System.arraycopy(grown, end, grown, position, grown.size - position - itemCount)
            val current = target as IntArray
            Arrays.fill(current, current.size - itemCount, current.size, -1)
            val entries = delegate as ArrayList<*>?
            if (entries != null) {
                // Walks backwards so removeAt does not shift the entries still to be visited.
                for (i in entries.size - 1 downTo 0) {
                    val entry = (delegate as ArrayList<*>)[i] as FullSpanEntry
                    val entryPosition = entry.position
                    if (entryPosition >= position) {
                        if (entryPosition < end) {
                            (delegate as ArrayList<*>).removeAt(i)
                        } else {
                            entry.position = entryPosition - itemCount
                        }
                    }
                }
            }
        }
    }

    /**
     * Suspends while the shared source emits, passing each value through the mapper in delegate
     * before it reaches collector.
     */
    suspend fun collect(collector: ValueCollector) {
        val source = target as SharedValueSource
        source.collect(MappingCollector(collector, delegate as ValueMapper))
    }

    /**
     * Does nothing without a logger; the message gets the three-character tag and "@" in front.
     */
    override fun logError(level: Level, message: String, throwable: Throwable?) {
        val logger = delegate as Logger2?
        if (logger != null) {
            logger.logError(level, (target as String?) + "@" + message, throwable)
        }
    }

    /**
     * A flag never stored is written as false through the cached editor and reported as false;
     * apply saves in the background, so the key exists in memory right away.
     */
    fun readFlag(group: String, name: String): Boolean {
        val editor = target as SharedPreferences.Editor
        val key = prefKey(group, name)
        val preferences = delegate as SharedPreferences
        if (!preferences.contains(key)) {
            editor.putBoolean(prefKey(group, name), false)
            editor.apply()
            return false
        }
        return preferences.getBoolean(key, false)
    }

    /**
     * Callers may be on any thread; the message task runs on the UI thread of the activity in
     * delegate.
     */
    override fun onMessage(message: String) {
        (delegate as Activity).runOnUiThread(MessageTask(this, message, 21, false))
    }

    /**
     * Unlike readFlag, a missing key is an error here and no default is written. Keys take the
     * form "DataExchange/name".
     */
    @Throws(ParameterException::class)
    fun readExchangeParameter(name: String): String? {
        val preferences = delegate as SharedPreferences
        if (!preferences.contains(prefKey("DataExchange", name))) {
            throw ParameterException("B\u0142\u0105d odczytu parametru " + prefKey("DataExchange", name))
        }
        return preferences.getString(prefKey("DataExchange", name), "")
    }

    /**
     * Role 8 passes the store at position to the list fragment's listener; role 9 asks for
     * confirmation before preparing a document; other roles give the store to the dialog's
     * callback and close the dialog. Position must index the adapter's items.
     */
    override fun onItemClick(view: View, position: Int) {
        when (role) {
            8 -> ((delegate as AppBridge).target as StoreListFragment).storeListener
                .onStoreSelected((target as StoreAdapter).items[position] as Store)

            9 -> {
                val activity = ((delegate as ServiceWrapper).delegate as StoreTargetListFragment).requireActivity()
                ConfirmDialog(activity, StoreTargetAction(this, activity, position, false), R.string.progress_preparing_document).show()
            }

            else -> {
                val dialog = (delegate as DialogRef).dialog as StoresDialog
                dialog.callback.onResult((target as StoreAdapter).items[position] as Store)
                dialog.dismiss()
            }
        }
    }

    @Throws(BackupException::class)
    fun renameRemote(from: String, to: String) {
        val client = target as FtpsClient?
        if (client != null) {
            try {
                client.rename(from, to)
                return
            } catch (e: Exception) {
                throw BackupException(e.message, e)
            }
        }
        val sftpClient = delegate as SftpClientWrapper?
            ?: throw BackupException("B\u0142\u0105d programisty: Brak klienta SFTP/FTPS!")
        try {
            sftpClient.channel.rename(from, to)
        } catch (e: SftpException) {
            throw BackupException(e.message, e)
        }
    }

    /**
     * The details dialog is shown only while the fragment or dialog is still added, since its
     * parent fragment manager is needed; role 9 ignores long clicks.
     */
    override fun onItemLongClick(view: View, position: Int) {
        when (role) {
            8 -> {
                val store = (target as StoreAdapter).items[position] as Store
                val fragment = (delegate as AppBridge).target as StoreListFragment
                if (fragment.isAdded) {
                    StoreDetailsDialog(store).show(fragment.parentFragmentManager, "StoreDetailsDialog")
                }
            }

            9 -> {}
            else -> {
                val store = (target as StoreAdapter).items[position] as Store
                val dialog = (delegate as DialogRef).dialog as StoresDialog
                if (dialog.isAdded) {
                    StoreDetailsDialog(store).show(dialog.parentFragmentManager, "StoreDetailsDialog")
                }
            }
        }
    }

    /**
     * Only steps in group 1 are saved, as compact strings under their label in
     * DataExchangeProperties; other steps are ignored. Save errors are printed and never reach the
     * caller.
     */
    fun writeSyncDate(property: SyncStep, date: CalendarDate) {
        if (property.group == 1) {
            try {
                val holder = target as ContentHolder
                val key = property.label
                val value = date.toCompactString()
                try {
                    holder.content.saveConfigParam("DataExchangeProperties", key, value)
                    return
                } catch (e: DataException) {
                    throw DataAccessException(e.message, e, 0)
                }
            } catch (e: DataAccessException) {
                e.printStackTrace()
                return
            }
        }
    }

    /**
     * Forwards only when a listener was placed in target.
     */
    override fun onConnected() {
        val listener = target as Stoppable?
        listener?.onConnected()
    }

    /**
     * Only for role 15, whose constructor created both executors; queued tasks still finish, but
     * new ones are refused.
     */
    fun shutdown() {
        (target as ThreadPoolExecutor).shutdown()
        (delegate as ExecutorService).shutdown()
    }

    /**
     * Replaces the stored info for a known use case and carries over its attached and active
     * flags, so an update never changes attachment; unknown names are ignored.
     */
    fun updateUseCase(
        name: String,
        sessionSetup: SessionSetup,
        settings: UseCaseSettings,
        streamSpec: StreamSpecInfo,
        captureTypes: List<Any?>?
    ) {
        val map = delegate as LinkedHashMap<String, UseCaseAttachInfo>
        if (!map.containsKey(name)) {
            return
        }
        val info = UseCaseAttachInfo(sessionSetup, settings, streamSpec, captureTypes)
        val previous = map[name] as UseCaseAttachInfo
        info.attached = previous.attached
        info.active = previous.active
        map[name] = info
    }

    @Throws(BackupException::class)
    fun sendFile(file: File) {
        val client = target as FtpsClient?
        if (client != null) {
            try {
                client.upload(file)
                return
            } catch (e: Exception) {
                throw BackupException(e.message, e)
            }
        }
        val sftpClient = delegate as SftpClientWrapper?
            ?: throw BackupException("B\u0142\u0105d programisty: Brak klienta SFTP/FTPS!")
        try {
            sftpClient.channel.put(file.absolutePath, file.name)
        } catch (e: SftpException) {
            throw BackupException(e.message, e)
        }
    }

    /** Fetches the remote file into the given local file (FTPS or SFTP); the callers read the file afterwards. */
    @Throws(BackupException::class)
    fun uploadFile(file: File, remoteName: String) {
        // Same FTPS-then-SFTP order and error wrapping as downloadFile; an existing local file is
        // the target of the copy.
        val client = target as FtpsClient?
        if (client != null) {
            try {
                client.download(file, remoteName)
                return
            } catch (e: Exception) {
                throw BackupException(e.message, e)
            }
        }
        val sftpClient = delegate as SftpClientWrapper?
            ?: throw BackupException("B\u0142\u0105d programisty: Brak klienta SFTP/FTPS!")
        try {
            sftpClient.channel.get(remoteName, file.absolutePath)
        } catch (e: SftpException) {
            throw BackupException(e.message, e)
        }
    }

    /**
     * Runs the event read inside one store transaction, using a role 1 handler whose target is the
     * store and delegate the context, the types apply expects.
     */
    fun execute(): Any? {
        val uploader = target as Uploader
        val context = delegate as TransportContext
        val store = uploader.eventStore as EventStore
        return store.inTransaction(MultiRoleHandler(1, store, context)) as Iterable<*>
    }

    /**
     * With reconnecting on, the broken connection is closed and cleared, then a daemon thread runs
     * a new reconnect task, so it does not keep the process alive. The listener in target is told
     * in every case, reconnecting or not.
     */
    override fun onConnectionLost() {
        val resource = delegate as RemoteResource
        val connection = resource.connection
        if (connection != null && resource.reconnectOnFailure) {
            connection.close()
            resource.connection = null
            // A reconnect thread that is still running (or not yet created) is left alone
            var skipRestart = false
            if (resource.reconnectTask != null) {
                val thread = resource.reconnectThread
                if (thread == null || thread.isAlive) {
                    skipRestart = true
                }
            }
            if (!skipRestart) {
                resource.reconnectTask = ReconnectTask(resource, true)
                resource.reconnectThread = Thread(resource.reconnectTask, "RemoteResourceReconnect")
                resource.reconnectThread.isDaemon = true
                resource.reconnectThread.start()
            }
        }
        val listener = target as Stoppable?
        listener?.onConnectionLost()
    }

    /**
     * Does nothing without a logger; otherwise logs "tag@message" at the given level.
     */
    override fun log(level: Level, message: String) {
        val logger = delegate as Logger2?
        if (logger != null) {
            logger.log(level, (target as String?) + "@" + message)
        }
    }

    /**
     * Kept as a second entry point that adds nothing to log.
     */
    override fun logMessage(level: Level, message: String) {
        log(level, message)
    }

    /**
     * The progress value is posted to the UI thread of the activity in delegate.
     */
    override fun onProgress(progress: Int) {
        (delegate as Activity).runOnUiThread(ProgressTask(this, progress, 4))
    }

    /**
     * No role check here: any role's delegate must be an Observer.
     */
    override fun onComplete() {
        (delegate as Observer).onComplete()
    }

    /**
     * Roles 3 and others pass the error to the subscriber in target; role 4 uses the subscriber
     * and role 5 the observer in delegate.
     */
    override fun onError(throwable: Throwable) {
        when (role) {
            3 -> (target as Subscriber).onError(throwable)
            4 -> (delegate as Subscriber).onError(throwable)
            5 -> (delegate as Observer).onError(throwable)
            else -> (target as Subscriber).onError(throwable)
        }
    }

    /**
     * Release work is posted to the activity's UI thread rather than run on the caller's thread.
     */
    override fun release() {
        (delegate as Activity).runOnUiThread(ReleaseTask(29, this))
    }

    /**
     * Only valid for role 21, whose constructor made target a list.
     */
    fun addOption(option: StreamOption) {
        (target as ArrayList<Any?>).add(option)
    }

    /**
     * Joins the _value of every row marked _protect "true" in cursor order, computes a checksum
     * over it with key and inserts it as a "_sum" row. The sum row is marked "false" so it never
     * feeds its own checksum. A compute error leaves the sum empty, and a table with no protected
     * rows gets no sum row.
     */
    fun calculateChecksum(table: Int, key: String) {
        val helper: SQLiteOpenHelper = target as DatabaseSchemaHelper
        var cursor: Cursor? = null
        try {
            val writableDatabase = helper.writableDatabase
            delegate = writableDatabase
            cursor = writableDatabase.query(
                true, Tables.nameOf(table),
                arrayOf("_name", "_value", "_group", "_protect"), "_protect=?",
                arrayOf("true"), null, null, null, null
            )
            if (cursor.moveToFirst()) {
                var checksum = ""
                var data = ""
                do {
                    data = data + cursor.getString(1)
                } while (cursor.moveToNext())
                try {
                    checksum = Checksums.compute("PcMarket dla Windows", key, data.toByteArray())
                } catch (e: ChecksumException) {
                    Log.d("calcSum", e.toString())
                }
                val values = ContentValues()
                values.put("_name", "_sum")
                values.put("_value", checksum)
                values.put("_group", "Suma")
                values.put("_protect", "false")
                (delegate as SQLiteDatabase).insert(Tables.nameOf(table), null, values)
            }
            helper.close()
        } finally {
            cursor?.close()
        }
    }

    /**
     * Role 0 shows its stored name, for example in lists that call toString; other roles use the
     * default text.
     */
    override fun toString(): String {
        return when (role) {
            0 -> target as String
            else -> super.toString()
        }
    }

    @Throws(BackupException::class)
    fun changeDirectory(path: String) {
        val client = target as FtpsClient?
        if (client != null) {
            try {
                client.changeDirectory(path)
                return
            } catch (e: Exception) {
                throw BackupException(e.message, e)
            }
        }
        val sftpClient = delegate as SftpClientWrapper?
            ?: throw BackupException("B\u0142\u0105d programisty: Brak klienta SFTP/FTPS!")
        try {
            sftpClient.channel.cd(path)
        } catch (e: SftpException) {
            throw BackupException(e.message, e)
        }
    }

    /**
     * Recomputes the checksum the way calculateChecksum does and compares it with the stored
     * "_sum" value. It returns false only when both exist and differ; no protected rows or no sum
     * row both count as valid. A compute error leaves an empty checksum, which then only matches
     * an empty sum.
     */
    fun verifyChecksum(table: Int, key: String): Boolean {
        val helper: SQLiteOpenHelper = target as DatabaseSchemaHelper
        var protectedCursor: Cursor? = null
        var sumCursor: Cursor? = null
        try {
            val writableDatabase = helper.writableDatabase
            delegate = writableDatabase
            protectedCursor = writableDatabase.query(
                true, Tables.nameOf(table),
                arrayOf("_name", "_value", "_group", "_protect"), "_protect=?", arrayOf("true"),
                null, null, null, null
            )
            if (protectedCursor.moveToFirst()) {
                var checksum = ""
                var data = ""
                do {
                    data = data + protectedCursor.getString(1)
                } while (protectedCursor.moveToNext())
                try {
                    checksum = Checksums.compute("PcMarket dla Windows", key, data.toByteArray())
                    // On one device model the lengths and a mismatch are logged, giving a trace of
                    // the comparison on that hardware.
                    if (InventApp.app.getLicenseInfo().mode.matches(DeviceModel.Pax)) {
                        InventApp.logger.log(
                            Level.INFO,
                            "PaxSerial - d\u0142ugo\u015b\u0107 \u0142a\u0144cucha: " + checksum.length
                        )
                    }
                } catch (e: ChecksumException) {
                    Log.d("DB", "ex: " + e.toString())
                }
                sumCursor = (delegate as SQLiteDatabase).query(
                    true, Tables.nameOf(table), arrayOf("_value"), "_name=?", arrayOf("_sum"),
                    null, null, null, null
                )
                if (sumCursor.moveToFirst()) {
                    val deviceType = InventApp.app.getLicenseInfo().mode
                    val pax = DeviceModel.Pax
                    if (deviceType.matches(pax)) {
                        InventApp.logger.log(
                            Level.INFO,
                            "PaxSerial - d\u0142ugo\u015b\u0107 sumy: " + sumCursor.getString(0).length
                        )
                    }
                    if (checksum != sumCursor.getString(0)) {
                        if (InventApp.app.getLicenseInfo().mode.matches(pax)) {
                            InventApp.logger.log(Level.INFO, "PaxSerial - NIEZGODNE dane!")
                        }
                        helper.close()
                        return false
                    }
                    helper.close()
                    return true
                }
            }
            helper.close()
            return true
        } finally {
            protectedCursor?.close()
            sumCursor?.close()
        }
    }

    /**
     * Drops the table with all rows and recreates it empty with the standard columns, so stored
     * values and sums are lost.
     */
    fun recreateTable(table: Int) {
        val helper: SQLiteOpenHelper = target as DatabaseSchemaHelper
        val writableDatabase = helper.writableDatabase
        delegate = writableDatabase
        writableDatabase.execSQL("DROP TABLE IF EXISTS " + Tables.nameOf(table))
        (delegate as SQLiteDatabase).execSQL(createTableSql(table))
        helper.close()
    }

    /**
     * Keeps the array length but marks every slot empty, and drops the full-span entry list held
     * in delegate.
     */
    fun clear() {
        val data = target as IntArray?
        if (data != null) {
            Arrays.fill(data, -1)
        }
        delegate = null
    }

    /**
     * Resets position and limit only; the bytes stay until overwritten. Holds the same lock as
     * getBuffer.
     */
    fun clearBuffer() {
        synchronized(this) {
            (target as ByteBuffer as Buffer).clear()
        }
    }

    /**
     * Closes the database that the last database call left in delegate; with none, or one already
     * closed, nothing happens.
     */
    fun closeDatabase() {
        val database = delegate as SQLiteDatabase?
        if (database != null && database.isOpen) {
            (delegate as SQLiteDatabase).close()
        }
    }

    companion object {

        /**
         * Brings the licence database of RegistrationManager up to the given table: every table
         * from 1 to lastTable that is missing is created (special mode).
         */
        @JvmStatic
        fun migrate(lastTable: Int) {
            // Without a config client this returns silently; a lastTable below 1 creates no table.
            val handler = RegistrationManager.configClient ?: return
            val helper = handler.target as DatabaseSchemaHelper
            val database = helper.writableDatabase
            for (table in 1..lastTable) {
                database.execSQL(createTableIfNotExistsSql(table))
            }
            helper.close()
        }

        /**
         * Builds the TLS socket factory from a BKS key store loaded from an asset, using it for
         * both key and trust managers; a failure there becomes an AssertionError. It tries port
         * 989 on explicitHost first and, on any error, port 991 on implicitHost, then logs in. The
         * returned role 24 handler holds the client in target.
         */
        @JvmStatic
        @Throws(IOException::class, FtpConnectionException::class, FtpCommandException::class)
        fun openSecureConnection(
            keyStoreAsset: String, keyStorePassword: String, explicitHost: String,
            implicitHost: String, userName: String, password: String, progress: ProgressListener?
        ): MultiRoleHandler {
            val applicationContext: Context = InventApp.app.applicationContext
            val client = FtpsClient()
            System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "true")
            val stream: InputStream = ServerEndpoints.openAsset(applicationContext, keyStoreAsset)
            val socketFactory: SSLSocketFactory = try {
                val keyStore = KeyStore.getInstance("BKS")
                try {
                    // The asset stream is closed whether or not the key store loads.
                    keyStore.load(stream, keyStorePassword.toCharArray())
                } finally {
                    stream.close()
                }
                val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                keyManagerFactory.init(keyStore, keyStorePassword.toCharArray())
                val trustManagerFactory =
                    TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(keyStore)
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(keyManagerFactory.keyManagers, trustManagerFactory.trustManagers, null)
                sslContext.socketFactory
            } catch (e: Exception) {
                throw AssertionError(e)
            }
            // The factory is set under the client's own lock, which the client's socket creation
            // may read.
            synchronized(client.socketFactoryLock) {
                client.socketFactory = socketFactory
            }
            client.prepare()
            try {
                progress?.onMessage(InventApp.app.applicationContext.getString(R.string.explicit_connect))
                // The second attempt switches the security mode before connecting, so a failed
                // first attempt does not leave its mode in place.
                client.setSecurityMode(1)
                client.connect(989, explicitHost)
            } catch (e: Exception) {
                progress?.onMessage(InventApp.app.applicationContext.getString(R.string.implicit_connect))
                client.setSecurityMode(0)
                client.connect(991, implicitHost)
            }
            client.login(userName, password)
            val handler = MultiRoleHandler(24)
            handler.target = client
            return handler
        }

        /**
         * Loads the private key from an asset through a file in the cache directory, deleted after
         * JSch reads it, then opens a session and an SFTP channel. A non-empty directory becomes
         * the starting remote directory. Any failure disconnects what was opened and throws a
         * BackupException; success returns a role 24 handler with the wrapper in delegate.
         */
        @JvmStatic
        @Throws(BackupException::class)
        fun connectSftp(
            host: String, user: String, password: String, directory: String, keyAsset: String,
            passphrase: String, progress: ProgressListener?
        ): MultiRoleHandler {
            var channel: Channel? = null
            var session: Session? = null
            val client = try {
                val jsch = JSch()
                val stream = ServerEndpoints.openAsset(InventApp.app.applicationContext, keyAsset)
                // The key is copied from assets to a temporary file and removed once loaded
                val file = File(InventApp.app.applicationContext.cacheDir, keyAsset)
                SftpClientWrapper.writeToFile(file, stream)
                jsch.addIdentity(file.absolutePath, passphrase)
                file.delete()
                progress?.onMessage("jsch.getSession...")
                // Host and port come from ServerEndpoints, which is also given the caller's host
                // and port 22.
                session = jsch.getSession(user, ServerEndpoints.host(ServerEndpoints.SFTP_ADDRESS, host),
                    ServerEndpoints.port(ServerEndpoints.SFTP_ADDRESS, 22))
                val properties = Properties()
                properties.put("StrictHostKeyChecking", "no")
                session.setConfig(properties)
                session.setUserInfo(CredentialHolder(password, 4))
                session.setPassword(password)
                progress?.onMessage("session.connect...")
                session.connect()
                progress?.onMessage("session.openChannel...")
                channel = session.openChannel("sftp")
                progress?.onMessage("channel.connect...")
                channel.connect()
                val sftp = channel as ChannelSftp
                if (directory.length != 0) {
                    sftp.cd(directory)
                }
                SftpClientWrapper(session, sftp)
            } catch (e: Exception) {
                channel?.disconnect()
                session?.disconnect()
                throw BackupException(e.message, e)
            }
            val handler = MultiRoleHandler(24)
            handler.delegate = client
            return handler
        }

        @JvmStatic
        @Throws(DateParseException::class)
        fun parseDate8(value: String): DateValue? {
            // Only the first eight characters count, so a longer value with a time part is cut to
            // its date.
            var s = value
            if (s.length > 8) {
                s = s.substring(0, 8)
            }
            // Blank input and the fixed value compared here both mean no date and give null
            // instead of an error.
            if (s.compareTo("18991230", ignoreCase = true) == 0 || s.trim { it <= ' ' }.length == 0) {
                return null
            }
            return DateConverter.parse("yyyyMMdd", s)
        }

        /** The preference key "group/name" (the name the Java callers use). */
        @JvmStatic
        fun buildKey(group: String, name: String): String {
            return prefKey(group, name)
        }

        /**
         * Joins group and name with a slash, e.g. "DataExchange" and "Port" give
         * "DataExchange/Port".
         */
        @JvmStatic
        fun prefKey(group: String, name: String): String {
            return String(Texts.join(group, "/", name))
        }

        /**
         * Safe to repeat on an existing table; createTableSql below fails if the table already
         * exists, so recreateTable drops first.
         */
        @JvmStatic
        fun createTableIfNotExistsSql(table: Int): String {
            return ("CREATE TABLE IF NOT EXISTS " + Tables.nameOf(table)
                    + " (_no integer PRIMARY KEY autoincrement,_name,_value,_group,_protect);")
        }

        @JvmStatic
        fun createTableSql(table: Int): String {
            return "CREATE TABLE " + Tables.nameOf(table) + " (_no integer PRIMARY KEY autoincrement,_name,_value,_group,_protect);"
        }

        /**
         * The field is looked up under the upper-case name; a missing or null field gives the
         * epoch date. Any read error is rethrown with a message naming the field and the expected
         * DATE type.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun fieldAsDate(handler: MultiRoleHandler?, name: String, record: ResponseRecord): DateValue {
            try {
                val result = DateConverter.fromMillis(0L)
                if (record.fields.containsKey(name.uppercase(Locale.getDefault()))) {
                    val date: Date? = record.getDate(name)
                    if (date != null) {
                        return DateConverter.fromDate(date)
                    }
                }
                return result
            } catch (e: Exception) {
                throw Exception(
                    "Nieprawid\u0142owa odpowied\u017a serwera na funkcj\u0119 odczytajDokumenty: nie typ DATE pola " + name,
                    e
                )
            }
        }

        /**
         * A missing or null field gives 0, so absent and zero cannot be told apart; read errors
         * name the field and INTEGER.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun fieldAsInteger(handler: MultiRoleHandler?, name: String, record: ResponseRecord): Int {
            try {
                if (record.fields.containsKey(name.uppercase(Locale.getDefault()))) {
                    val value: Int? = record.getInteger(name)
                    if (value != null) {
                        return value
                    }
                }
                return 0
            } catch (e: Exception) {
                throw Exception(
                    "Nieprawid\u0142owa odpowied\u017a serwera na funkcj\u0119 odczytajDokumenty: nie typ INTEGER pola " + name,
                    e
                )
            }
        }

        /**
         * A missing or null field gives Amounts.DEFAULT; a present value is wrapped in a new
         * Amount.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun fieldAsAmount(handler: MultiRoleHandler?, name: String, record: ResponseRecord): Amount {
            try {
                val result = Amounts.DEFAULT
                if (record.fields.containsKey(name.uppercase(Locale.getDefault()))) {
                    val decimal: BigDecimal? = record.getDecimal(name)
                    if (decimal != null) {
                        return Amount(decimal)
                    }
                }
                return result
            } catch (e: Exception) {
                throw Exception(
                    "Nieprawid\u0142owa odpowied\u017a serwera na funkcj\u0119 odczytajDokumenty: nie typ BIGDECIMAL pola " + name,
                    e
                )
            }
        }

        /**
         * A missing or null field gives an empty string; read errors name the field and STRING.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun fieldAsString(handler: MultiRoleHandler?, name: String, record: ResponseRecord): String {
            try {
                if (record.fields.containsKey(name.uppercase(Locale.getDefault()))) {
                    val value: String? = record.getString(name)
                    if (value != null) {
                        return value
                    }
                }
                return ""
            } catch (e: Exception) {
                throw Exception(
                    "Nieprawid\u0142owa odpowied\u017a serwera na funkcj\u0119 odczytajDokumenty: nie typ STRING pola " + name,
                    e
                )
            }
        }

        // The field readers under the names the Java callers use.
        @JvmStatic
        @Throws(Exception::class)
        fun readDateField(handler: MultiRoleHandler?, name: String, record: ResponseRecord): DateValue =
            fieldAsDate(handler, name, record)

        @JvmStatic
        @Throws(Exception::class)
        fun readIntegerField(handler: MultiRoleHandler?, name: String, record: ResponseRecord): Int =
            fieldAsInteger(handler, name, record)

        @JvmStatic
        @Throws(Exception::class)
        fun readBigDecimalField(handler: MultiRoleHandler?, name: String, record: ResponseRecord): Amount =
            fieldAsAmount(handler, name, record)

        @JvmStatic
        @Throws(Exception::class)
        fun readStringField(handler: MultiRoleHandler?, name: String, record: ResponseRecord): String =
            fieldAsString(handler, name, record)

        @JvmStatic
        @Throws(Exception::class)
        fun readTableField(handler: MultiRoleHandler?, name: String, record: ResponseRecord): ResponseTable =
            fieldAsTable(handler, name, record)

        /**
         * Unlike the other readers there is no presence check or default: a missing field surfaces
         * as the wrapped error naming TABLE.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun fieldAsTable(handler: MultiRoleHandler?, name: String, record: ResponseRecord): ResponseTable {
            try {
                return record.getTable(name)
            } catch (e: Exception) {
                throw Exception(
                    "Nieprawid\u0142owa odpowied\u017a serwera na funkcj\u0119 odczytajDokumenty: nie typ TABLE pola " + name,
                    e
                )
            }
        }
    }
}
