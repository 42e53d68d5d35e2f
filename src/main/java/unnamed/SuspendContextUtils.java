/*
 * Coroutine context and frame helpers. mergeContexts joins two contexts with plus unless a
 * FoldFunction(2) fold flags either one. In that case left is refolded with FoldFunction(3), and
 * right with FoldFunction(4) only if it was flagged, before joining. findSuspendingParent walks
 * caller frames for a ContextAware frame and has it restore the context.
 */
package unnamed;

import kotlinx.coroutines.flow.internal.StackFrameContinuation;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.Continuation;

public abstract class SuspendContextUtils {

    // contexts holding elements that must be copied are folded before being merged
    public static final CoroutineContext mergeContexts(CoroutineContext left, CoroutineContext right, boolean isInternal) {
        Boolean initial = Boolean.FALSE;
        boolean leftHasCopyableElement = (Boolean) left.fold(initial, new FoldFunction(2));
        boolean rightHasCopyableElement = (Boolean) right.fold(initial, new FoldFunction(2));
        if (!leftHasCopyableElement && !rightHasCopyableElement) {
            return left.plus(right);
        }
        FoldFunction folder = new FoldFunction(3);
        EmptyContext empty = EmptyContext.INSTANCE;
        return ((CoroutineContext) left.fold(empty, folder)).plus(
                (CoroutineContext) (rightHasCopyableElement ? right.fold(empty, new FoldFunction(4)) : right));
    }

    public static final ContextAware findSuspendingParent(Continuation continuation, CoroutineContext context, Object caughtException) {
        ContextAware result = null;
        if (continuation instanceof StackFrameContinuation && context.get(ContextElementKey.KEY) != null) {
            StackFrameContinuation f = (StackFrameContinuation) continuation;
            // The walk stops at a SingleResumeContinuation, at a frame with no caller, or at the
            // first ContextAware caller. Only that caller gets restoreContext; null is returned
            // when none is found or the context lacks ContextElementKey.KEY.
            while (!(f instanceof SingleResumeContinuation)) {
                StackFrameContinuation parent = f.getCaller();
                if (parent == null) {
                    break;
                }
                if (parent instanceof ContextAware) {
                    result = (ContextAware) parent;
                    break;
                }
                f = parent;
            }
            if (result != null) {
                result.restoreContext(context, caughtException);
            }
        }
        return result;
    }
}
