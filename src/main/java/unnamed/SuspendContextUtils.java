package unnamed;

public abstract class SuspendContextUtils {

    // contexts holding elements that must be copied are folded before being merged
    public static final Context2 mergeContexts(Context2 left, Context2 right, boolean isInternal) {
        Boolean initial = Boolean.FALSE;
        boolean leftHasCopyableElement = (Boolean) left.fold(initial, new FoldFunction(2));
        boolean rightHasCopyableElement = (Boolean) right.fold(initial, new FoldFunction(2));
        if (!leftHasCopyableElement && !rightHasCopyableElement) {
            return left.plus(right);
        }
        FoldFunction folder = new FoldFunction(3);
        EmptyContext empty = EmptyContext.INSTANCE;
        return ((Context2) left.fold(empty, folder)).plus(
                (Context2) (rightHasCopyableElement ? right.fold(empty, new FoldFunction(4)) : right));
    }

    public static final ContextAware findSuspendingParent(Continuation continuation, Context2 context, Object caughtException) {
        ContextAware result = null;
        if (continuation instanceof StackFrameContinuation && context.get(ContextElementKey.KEY) != null) {
            StackFrameContinuation f = (StackFrameContinuation) continuation;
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
