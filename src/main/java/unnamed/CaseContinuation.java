/*
 * Suspend lambda with five behaviours chosen by caseIndex. Case 0 clears a ListState's entries
 * after checkMutable. Case 1 reports whether an IndexedValue2 is non-null, and case 2 whether a
 * TaggedBase is not a FailureState. Case 3 logs a PageSender verbosely under "Paging", and any
 * other index reports whether a LoadState differs from START. invokeWith makes a copy through
 * createCoroutine that holds the argument as pendingValue and resumes it at once. Cases 0 and 3
 * return Unit, and the others return the Boolean that resumeWith produced.
 */
package unnamed;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import android.os.Build;
import android.util.Log;

public final class CaseContinuation extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final int caseIndex;
    public Object pendingValue;

    /**
     * The caller's arity is passed to the base class, but every copy made by createCoroutine uses
     * 2.
     */
    public CaseContinuation(int i, Continuation continuation, int caseIndex) {
        super(i, continuation);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invokeWith(Object obj, Object obj2) {
        int i = this.caseIndex;
        Unit unitResult = Unit.INSTANCE;
        // The cast of obj to the case's type happens here, so an argument of the wrong type fails
        // before any copy is created.
        switch (i) {
            case 0: {
                ListState listState = (ListState) obj;
                ((CaseContinuation) createCoroutine((Continuation) obj2, listState)).resumeWith(unitResult);
                return unitResult;
            }
            case 1: {
                IndexedValue2 indexedValue = (IndexedValue2) obj;
                return ((CaseContinuation) createCoroutine((Continuation) obj2, indexedValue)).resumeWith(unitResult);
            }
            case 2: {
                TaggedBase taggedBase = (TaggedBase) obj;
                return ((CaseContinuation) createCoroutine((Continuation) obj2, taggedBase)).resumeWith(unitResult);
            }
            case 3: {
                PageSender pageSender = (PageSender) obj;
                ((CaseContinuation) createCoroutine((Continuation) obj2, pageSender)).resumeWith(unitResult);
                return unitResult;
            }
            default: {
                LoadState loadState = (LoadState) obj;
                return ((CaseContinuation) createCoroutine((Continuation) obj2, loadState)).resumeWith(unitResult);
            }
        }
    }

    @Override
    public final Continuation createCoroutine(Continuation continuation, Object obj) {
        switch (this.caseIndex) {
            case 0: {
                CaseContinuation caseContinuation = new CaseContinuation(2, continuation, 0);
                caseContinuation.pendingValue = obj;
                return caseContinuation;
            }
            case 1: {
                CaseContinuation caseContinuation = new CaseContinuation(2, continuation, 1);
                caseContinuation.pendingValue = obj;
                return caseContinuation;
            }
            case 2: {
                CaseContinuation caseContinuation = new CaseContinuation(2, continuation, 2);
                caseContinuation.pendingValue = obj;
                return caseContinuation;
            }
            case 3: {
                CaseContinuation caseContinuation = new CaseContinuation(2, continuation, 3);
                caseContinuation.pendingValue = obj;
                return caseContinuation;
            }
            default: {
                // Any index outside 0 to 3 is normalized to 4 in the copy, which keeps it on the
                // LoadState branch.
                CaseContinuation caseContinuation = new CaseContinuation(2, continuation, 4);
                caseContinuation.pendingValue = obj;
                return caseContinuation;
            }
        }
    }

    @Override
    public final Object resumeWith(Object obj) {
        Unit unitResult = Unit.INSTANCE;
        // z starts false, so each Boolean case reports false unless its own test sets it.
        boolean z = false;
        switch (this.caseIndex) {
            case 0:
                ListState item = (ListState) this.pendingValue;
                ResultKt.throwOnFailure(obj);
                // checkMutable is called on the list before its entries are cleared, so clearing
                // only runs after that check returns.
                item.checkMutable();
                item.entries.clear();
                return unitResult;
            case 1:
                ResultKt.throwOnFailure(obj);
                // Only the reference is tested: a null pendingValue gives false and any
                // IndexedValue2 gives true.
                if (((IndexedValue2) this.pendingValue) != null) {
                    z = true;
                }
                return Boolean.valueOf(z);
            case 2:
                ResultKt.throwOnFailure(obj);
                // Case 2 yields true for anything that is not an FailureState, including null.
                if (!(((TaggedBase) this.pendingValue) instanceof FailureState)) {
                    z = true;
                }
                return Boolean.valueOf(z);
            case 3:
                ResultKt.throwOnFailure(obj);
                PageSender pageSender = (PageSender) this.pendingValue;
                // Logs only when Build.ID is set and the "Paging" tag allows verbose output.
                if (Build.ID != null && Log.isLoggable("Paging", Log.VERBOSE)) {
                    z = true;
                }
                if (z) {
                    // The third argument is a null Throwable, so only the message text is logged.
                    Log.v("Paging", "Sent " + pageSender, null);
                }
                return unitResult;
            default:
                ResultKt.throwOnFailure(obj);
                // Compared by reference to LoadState.START: START gives false, and any other
                // value, including null, gives true.
                if (((LoadState) this.pendingValue) != LoadState.START) {
                    z = true;
                }
                return Boolean.valueOf(z);
        }
    }
}
