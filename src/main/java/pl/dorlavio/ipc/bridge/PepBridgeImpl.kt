/*
 * Binds to a service component in another package through an explicit intent. It passes the
 * connection's binder and disconnect events on to bindCallback. A caller sets bindCallback, calls
 * bind, and later calls unBind or release. The bindRequested flag makes unbindService run only
 * once for each bind. With autoUnbind on, each bind posts a delayed unBind on the main-thread
 * handler, and unBind or release cancels every pending post.
 */
package pl.dorlavio.ipc.bridge

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper

/**
 * Default [PepBridge] implementation
 */
class PepBridgeImpl(
    private val context: Context,
    private val packageName: String,
    private val className: String,
    private val intentAction: String,
    private val autoUnbind: Boolean = false,
    private val autoUnbindAfterMillis: Long = 3000
) : PepBridge {

    /**
     * Set by bind and cleared by unBind, so unbindService is only called while a bind is
     * outstanding.
     */
    internal var bindRequested = false
    /**
     * Main-looper handler, so the delayed auto-unbind runs on the main thread; only autoUnbind
     * posts to it.
     */
    private val handler = Handler(Looper.getMainLooper())
    override var bindCallback: BindCallback? = null

    private constructor(builder: Builder) : this(
        builder.context,
        builder.packageName,
        builder.className,
        builder.intentAction,
        builder.autoUnbind,
        builder.autoUnbindAfterMillis
    )

    internal val serviceConnection = object : ServiceConnection {
        override fun onBindingDied(name: ComponentName?) {
            logToAll("onBindingDied try reBind component=${name?.className}")
            super.onBindingDied(name)
            // The dead binding is dropped and a new bind is requested, which also restarts the
            // auto-unbind timer.
            reBind()
        }

        override fun onNullBinding(name: ComponentName?) {
            logToAll(
                "onNullBinding component=" + name?.className
            )

            super.onNullBinding(name)
            // No binder will arrive for this connection, so the outstanding bind request is
            // released.
            unBind()
        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            logToAll(
                "onServiceConnected, iBinder=$binder component=" + name?.className
            )
            // Fails when either the binder or the callback is missing
            binder?.let { bindCallback?.onBind(it) }
                ?: fail("Null binder provided")

        }

        override fun onServiceDisconnected(name: ComponentName?) {
            logToAll(
                "onServiceDisconnected component=" + name?.className
            )
            bindCallback?.onUnBind()
        }
    }

    @Synchronized
    override fun bind() {
        // BIND_AUTO_CREATE starts the target service if it is not already running.
        context.bindService(prepareIntent(), serviceConnection, Context.BIND_AUTO_CREATE)
        bindRequested = true
        // Each call posts its own delayed unBind, so two binds leave two posts; the next unBind
        // removes both.
        autoUnbind()
    }

    /**
     * Cancels the pending auto-unbind and drops the callback but makes no unbindService call, so a
     * bound connection stays until unBind.
     */
    override fun release() {
        stopAutoUnbind()
        bindCallback = null
    }

    private fun prepareIntent(): Intent {
        val intent = Intent()
        intent.action = intentAction
        // setClassName together with setPackage makes the intent explicit, which bindService
        // needs.
        intent.setClassName(packageName, className)
        intent.setPackage(packageName)
        return intent
    }

    /**
     * Not synchronized itself; unBind and then bind each take the lock in turn.
     */
    private fun reBind() {
        unBind()
        bind()
    }

    @Synchronized
    override fun unBind() {
        if (bindRequested) {
            bindRequested = false
            context.unbindService(serviceConnection)
        }
        // Runs even when no bind is outstanding, so a pending auto-unbind post is cancelled in
        // every case.
        stopAutoUnbind()
    }

    private fun autoUnbind() {
        if (autoUnbind) {
            // With the default 3000 ms, a bind at time t is undone at about t+3 s unless unBind
            // runs first.
            handler.postDelayed({ unBind() }, autoUnbindAfterMillis)
        }
    }

    private fun stopAutoUnbind() {
        // A null token removes every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        fun build(
            context: Context,
            packageName: String,
            className: String,
            intentAction: String,
            configure: Builder.() -> Unit = {}
        ): PepBridgeImpl? = Builder(
            context,
            packageName,
            className,
            intentAction
        ).apply { configure(this) }
            .build()
    }

    class Builder(
        val context: Context,
        val packageName: String,
        val className: String,
        val intentAction: String
    ) {
        var autoUnbind = false
        var autoUnbindAfterMillis = 3000L

        fun build(): PepBridgeImpl? = when {
            // Checks run in order, so when packageName and className are both empty only the
            // package message reaches fail.
            packageName.isEmpty() || !isPepPackage(packageName) -> {
                fail("Provide valid package name")
            }

            className.isEmpty() -> fail("Provide component name")
            intentAction.isEmpty() -> fail("Provide action name")
            else -> PepBridgeImpl(this)
        }
    }
}

/**
 * This is a case-sensitive prefix check: "pl.dorlavio.scanner" passes, while "pl.pepx" and
 * "PL.PEP.a" do not.
 */
fun isPepPackage(packageName: String): Boolean {
    return packageName.startsWith("pl.dorlavio.")
}
