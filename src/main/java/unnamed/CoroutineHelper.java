package unnamed;

public abstract class CoroutineHelper {
    public static final Object runInContext(Context2 context, Object receiver, Object threadStateKey, SuspendBlock block, gy completion) {
        Object previousState = ThreadContextUtils.updateThreadContext(context, threadStateKey);
        Object result;
        try {
            CompletionWrapper completionWrapper = new CompletionWrapper(completion, context);
            if (!StringUtil.isSuspendLambda(block)) {
                result = IntrinsicsUtils.invokeWrapped(block, receiver, completionWrapper);
            } else {
                CoroutineTypeChecks.checkArity(2, block);
                result = block.invoke(receiver, completionWrapper);
            }
        } finally {
            ThreadContextUtils.restoreThreadContext(context, previousState);
        }
        if (result == CoroutineState.COROUTINE_SUSPENDED) {
            completion.getClass();
        }
        return result;
    }
}
