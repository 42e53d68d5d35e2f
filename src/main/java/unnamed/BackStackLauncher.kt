/*
 * Restores saved editing state from settings into the application object, then starts an activity
 * back stack ending at the requested target as a fresh task. Receipt with template and linked
 * receipts, then flag, zone, value and document are applied in that order inside one try whose
 * failures are only logged, so navigation still happens. The intents are built from the ancestors
 * of the owner or the target, then the target itself, and the calling activity finishes once they
 * are started.
 */
package unnamed

import android.content.Context
import android.content.Intent
import pl.com.galnolix.android.inventapp.main.TAppInvent
import pl.com.galnolix.android.inventapp.ui.main.MainActivity
import java.util.logging.Level

suspend fun launchBackStack(context: Context, shared: MultiTask) {
    // Each setting is the first value of a settings-backed flow, cast to its expected type; the
    // three id values are used only when greater than zero.
    val savedDocumentId = (BackStackHelper.first(
        BoundType(11, PreferenceFlow((ComponentLocator.of(context).component as AppComponent).settings(), 3))
    ) as Number).toInt()
    val savedItemId = (BackStackHelper.first(
        TypeCheckerException(5, PreferenceValueFlow((ComponentLocator.of(context).component as AppComponent).settings(), 1))
    ) as Number).toInt()
    val savedMode = (BackStackHelper.first(
        BoundType(10, PreferenceFlow((ComponentLocator.of(context).component as AppComponent).settings(), 2))
    ) as Number).toInt()
    val savedFlag = BackStackHelper.first(
        TypeCheckerException(6, PreferenceValueFlow((ComponentLocator.of(context).component as AppComponent).settings(), 2))
    ) as Boolean
    val savedZoneId = (BackStackHelper.first(
        BoundType(8, PreferenceFlow((ComponentLocator.of(context).component as AppComponent).settings(), 0))
    ) as Number).toInt()
    val intValue = (BackStackHelper.first(
        Name(6, Launcher((ComponentLocator.of(context).component as AppComponent).settings(), 1))
    ) as Number).toInt()

    // If shared or the activity has another type, these casts throw before any state is applied.
    val callback = shared.target as CallbackRunnable
    val request = shared.payload as KeyBundle
    val target = request.key
    val activity = callback.activity as MainActivity
    // A failure at any step skips the later steps in this block, but not the navigation below.
    try {
        if (savedItemId > 0) {
            val receipt = (InventApp.app as TAppInvent).database.getReceipt(savedItemId)
            var templateReceipt: Document? = null
            // A template is looked up when the receipt's type allows one, or when the receipt is
            // itself a template whose source type does. Only the first related receipt is kept,
            // with its zone loaded.
            if (DocumentTypes.allowsTemplate(receipt.type) ||
                (receipt.type == DocumentType.dtTemplate && DocumentTypes.allowsTemplate(receipt.sourceType))) {
                val related = (InventApp.app as TAppInvent).findReceipts(receipt.ownerId, receipt.receiptId, 23)
                if (related != null && related.items.size > 0) {
                    templateReceipt = related.items[0]
                    templateReceipt.zone = (InventApp.app as TAppInvent).database.getZone(templateReceipt.zoneId)
                }
            }
            (InventApp.app as TAppInvent).setReceipt(receipt, when (savedMode) {
                2 -> 2
                3 -> 3
                4 -> 4
                else -> 1
            })
            (InventApp.app as TAppInvent).setTemplateReceipt(templateReceipt)
            if (DocumentTypes.allowsLink(receipt.type)) {
                val linked = (InventApp.app as TAppInvent).findReceipts(receipt.ownerId, receipt.receiptId, 22)
                if (linked != null && linked.items.size > 0) {
                    (InventApp.app as TAppInvent).editor.linkedReceipt = linked.items[0]
                }
            }
        }
        (InventApp.app as TAppInvent).setSavedFlag(savedFlag)
        if (savedZoneId > 0) {
            // A DataException here skips only the zone, and the later steps still run; other
            // exceptions reach the outer catch.
            try {
                val zone = (InventApp.app as TAppInvent).database.getZone(savedZoneId)
                (InventApp.app as TAppInvent).setZone(zone)
            }  catch (ex: DataException) {
                InventApp.logger.log(Level.SEVERE, ex.message, ex)
            }
        }
        (InventApp.app as TAppInvent).setSavedValue(intValue)
        if (savedDocumentId > 0) {
            (InventApp.app as TAppInvent).setDocument((InventApp.app as TAppInvent).database.getDocument(savedDocumentId))
        }
    }  catch (e: Exception) {
        InventApp.logger.log(Level.SEVERE, e.message, e)
    }

    val list = mutableListOf<Intent>()
    val owner = request.owner
    if (target != ActivityType.MENU_ACTIVITY &&
        target != ActivityType.MAIN_ACTIVITY) {

        // For an owner X whose parents are [P], the stack is P, X, target; an owner that is the
        // main activity contributes only its parents. Without an owner, the target's parents are
        // used.
        val ancestors = owner?.let {
            if (it != ActivityType.MAIN_ACTIVITY) ActivityStack.parents(it) + listOf(it) else ActivityStack.parents(it)
        } ?: ActivityStack.parents(target)

        list.addAll(ancestors.map { parent ->
            ActivityStack.intentFor(activity, parent, null /* bundle */)
        })
    }

    list.add(ActivityStack.intentFor(activity, target, request.bundle))

    check(list.isNotEmpty()) {
        "No intents added to TaskStackBuilder; cannot startActivities"
    }

    // The first intent is copied and flagged to clear the current task, so the whole list starts
    // as a new stack with the target on top.
    list.toTypedArray().also { intents ->
        intents[0] = Intent(intents[0]).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }.also { intents ->
        activity.startActivities(intents, null)
        activity.finish()
    }
}
