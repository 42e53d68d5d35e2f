/*
 * Holds one item view together with its RecyclerView bookkeeping: adapter positions, item id and
 * type, a flag bit set, payload lists, scrap membership and a recyclable counter. Position methods
 * combine mPosition with mPreLayoutPosition, and offsetPosition shifts both as items move.
 * resetInternal returns every field to the unbound defaults before reuse. The is* accessors and
 * toString read flags, and setIsRecyclable keeps the 0x10 bit in step with the counter.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * A ViewHolder describes an item view and metadata about its place within the RecyclerView.
 */
public abstract class RecyclerViewHolder {

    /**
     * Shared immutable empty list returned whenever no payloads apply, so callers never receive
     * null.
     */
    public static final List EMPTY_PAYLOADS =
            Collections.EMPTY_LIST;

    // Bit set of the holder state, read through the is* accessors below.
    public int flags;

    public RecyclerView mOwnerRecyclerView;

    public RecyclerAdapter mBindingAdapter;

    public WeakReference mWeakOwner;

    /**
     * In this field and the other position, id and type fields below, -1 means unset.
     * resetInternal restores these values.
     */
    public int mPosition = -1;

    public int mOldPosition = -1;

    public long mItemId = -1L;

    public int mItemViewType = -1;

    public int mPreLayoutPosition = -1;

    public RecyclerViewHolder mShadowedHolder = null;

    public RecyclerViewHolder mShadowingHolder = null;

    public ArrayList mPayloads = null;

    public List mUnmodifiedPayloads = null;

    /**
     * Counts unmatched setIsRecyclable(false) calls. While the count is positive, the 0x10 flag
     * keeps the holder from being recycled.
     */
    public int mIsRecyclableCount = 0;

    /**
     * Non-null while the holder sits in a scrap list; isScrap tests exactly this.
     */
    public ScrapContainer mScrapContainer = null;

    public boolean mInChangeScrap = false;

    public int mWasImportantForAccessibilityAtScrap = 0;

    public int mIndexInOwner = -1;

    public final View itemView;

    public RecyclerViewHolder(View itemView) {
        // The null is reported first. If reportNull returns, throw null raises a
        // NullPointerException, so no holder is ever built around a null view.
        if (itemView == null) {
            Checks.reportNull("itemView may not be null");
            throw null;
        }
        this.itemView = itemView;
    }

    public final void addFlags(int flags) {
        this.flags = flags | this.flags;
    }

    /**
     * Returns a position only when this holder's binding adapter is the RecyclerView's own
     * adapter. A missing adapter or owner, an unknown position, or a different adapter each give
     * -1. For example, a holder bound by adapter A in a RecyclerView now using adapter B returns
     * -1 even when its global position is valid.
     */
    public final int getBindingAdapterPosition() {
        if (mBindingAdapter == null) {
            return -1;
        }
        if (mOwnerRecyclerView == null) {
            return -1;
        }
        final RecyclerAdapter rvAdapter = mOwnerRecyclerView.getAdapter();
        if (rvAdapter == null) {
            return -1;
        }
        int global = mOwnerRecyclerView.getAdapterPositionInRecyclerView(this);
        if (global == -1) {
            return -1;
        }
        return mBindingAdapter == rvAdapter
                ? global : -1;
    }

    /**
     * Prefers the pre-layout position while one is recorded. For example, mPosition 5 with
     * mPreLayoutPosition 3 returns 3; after a reset both are -1, so the result is -1.
     */
    public final int getLayoutPosition() {
        return mPreLayoutPosition == -1 ? mPosition : mPreLayoutPosition;
    }

    public final List getUnmodifiedPayloads() {
        // 0x400 marks a pending full update, in which case payloads are not reported
        if ((flags & 0x400) == 0) {
            // A missing or empty payload list also yields the shared empty list instead of
            // mUnmodifiedPayloads.
            if (mPayloads != null && mPayloads.size() != 0) {
                return mUnmodifiedPayloads;
            }
        }
        return EMPTY_PAYLOADS;
    }

    public final boolean isNotAttachedToOwner() {
        // True when the view has a parent other than the owning RecyclerView; a view with no
        // parent gives false.
        return itemView.getParent() != null && itemView.getParent() != mOwnerRecyclerView;
    }

    public final boolean isBound() {
        return (flags & 1) != 0;
    }

    public final boolean isInvalid() {
        return (flags & 4) != 0;
    }

    /**
     * The holder is recyclable only when the 0x10 flag is clear and the view has no transient
     * state, such as a running animation.
     */
    public final boolean isRecyclable() {
        if ((flags & 0x10) == 0) {
            WeakHashMap viewMap = ViewTags2.viewMap;
            if (!itemView.hasTransientState()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isRemoved() {
        return (flags & 8) != 0;
    }

    public final boolean isScrap() {
        return mScrapContainer != null;
    }

    public final boolean isTmpDetached() {
        return (flags & 0x100) != 0;
    }

    public final boolean isUpdated() {
        return (flags & 2) != 0;
    }

    /**
     * Records the current mPosition as the old and pre-layout positions only if they are unset, so
     * both keep the value from before the first move. Example: mPosition 4, offset +2 and
     * applyToPreLayout false give mOldPosition 4, mPreLayoutPosition 4 and mPosition 6. With
     * applyToPreLayout true, the pre-layout position becomes 6 as well.
     */
    public final void offsetPosition(int offset, boolean applyToPreLayout) {
        if (mOldPosition == -1) {
            mOldPosition = mPosition;
        }
        if (mPreLayoutPosition == -1) {
            mPreLayoutPosition = mPosition;
        }
        if (applyToPreLayout) {
            mPreLayoutPosition += offset;
        }
        mPosition += offset;
        // After any move the item's layout params are marked insets-dirty. The params must be
        // ThumbnailParams, or the cast throws.
        if (itemView.getLayoutParams() != null) {
            ((ThumbnailParams) itemView.getLayoutParams()).insetsDirty = true;
        }
    }

    public final void resetInternal() {
        // When debug assertions are on, a temporarily detached holder is left unchanged and only a
        // warning is issued.
        if (RecyclerView.sDebugAssertionsEnabled && isTmpDetached()) {
            IntObserver.warn("Attempting to reset temp-detached ViewHolder: ", this,
                    ". ViewHolders should be fully detached before resetting.");
            return;
        }
        flags = 0;
        mPosition = -1;
        mOldPosition = -1;
        mItemId = -1L;
        mPreLayoutPosition = -1;
        mIsRecyclableCount = 0;
        mShadowedHolder = null;
        mShadowingHolder = null;
        // The payload list is emptied rather than dropped, so the same ArrayList is used again.
        if (mPayloads != null) {
            mPayloads.clear();
        }
        flags &= ~0x400;
        mWasImportantForAccessibilityAtScrap = 0;
        mIndexInOwner = -1;
        RecyclerView.clearNestedRecyclerViewIfNotNested(this);
    }

    /**
     * Calls nest through a counter: each false adds one and each true subtracts one. The 0x10 flag
     * is set on the first false and cleared only when the count returns to zero. Example: false,
     * false, true leaves the count at 1, and the holder is still not recyclable.
     */
    public final void setIsRecyclable(boolean recyclable) {
        mIsRecyclableCount = recyclable ? mIsRecyclableCount - 1 : mIsRecyclableCount + 1;
        // An unmatched true would push the count below zero. The count is clamped to 0, then the
        // call throws if debug assertions are enabled and otherwise logs an error.
        if (mIsRecyclableCount < 0) {
            mIsRecyclableCount = 0;
            if (RecyclerView.sDebugAssertionsEnabled) {
                throw new RuntimeException(
                        "isRecyclable decremented below 0: "
                                + "unmatched pair of setIsRecyable() calls for " + this);
            }
            Log.e(
                    "View",
                    "isRecyclable decremented below 0: "
                            + "unmatched pair of setIsRecyable() calls for " + this);
        } else if (!recyclable && mIsRecyclableCount == 1) {
            flags |= 0x10;
        } else if (recyclable && mIsRecyclableCount == 0) {
            flags &= ~0x10;
        }
        if (RecyclerView.sVerboseLoggingEnabled) {
            Log.d("RecyclerView", "setIsRecyclable val:" + recyclable + ":" + this);
        }
    }

    public final boolean shouldIgnore() {
        return (flags & 0x80) != 0;
    }

    public final boolean wasReturnedFromScrap() {
        return (flags & 0x20) != 0;
    }

    @Override
    public final String toString() {
        // Anonymous subclasses have no usable simple name, so a fixed label is used instead.
        String className = getClass().isAnonymousClass() ? "ViewHolder" : getClass().getSimpleName();
        final StringBuilder sb = new StringBuilder(EnumCodeMappers.startBuilder(className, "{")
                + Integer.toHexString(hashCode()) + " position=" + mPosition + " id=" + mItemId
                + ", oldPos=" + mOldPosition + ", pLpos:" + mPreLayoutPosition);
        if (isScrap()) {
            sb.append(" scrap ").append(mInChangeScrap ? "[changeScrap]" : "[attachedScrap]");
        }
        if (isInvalid()) {
            sb.append(" invalid");
        }
        if (!isBound()) {
            sb.append(" unbound");
        }
        if ((flags & 2) != 0) {
            sb.append(" update");
        }
        if (isRemoved()) {
            sb.append(" removed");
        }
        if (shouldIgnore()) {
            sb.append(" ignored");
        }
        if (isTmpDetached()) {
            sb.append(" tmpDetached");
        }
        // This note can also appear with a count of zero, because transient view state alone makes
        // the holder not recyclable.
        if (!isRecyclable()) {
            sb.append(" not recyclable(" + mIsRecyclableCount + ")");
        }
        // Either the 0x200 flag or an invalid holder means the adapter position cannot be relied
        // on.
        if ((flags & 0x200) != 0 || isInvalid()) {
            sb.append(" undefined adapter position");
        }
        if (itemView.getParent() == null) {
            sb.append(" no parent");
        }
        sb.append("}");
        return sb.toString();
    }
}
