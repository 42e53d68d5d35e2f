/*
 * One coroutine body class serves four jobs, chosen by caseIndex: diffing two lists, loading a
 * page of customers from the database, comparing the ranks of two tagged items, and tying a
 * lifecycle observer to a coroutine scope. invoke builds a fresh instance through create with the
 * same caseIndex and runs its invokeSuspend with Unit, so each call starts from a new instance.
 * For case 2 and above, create stores invoke's first argument in firstArg while secondArg keeps
 * the captured value. Any caseIndex above 2 runs the default branch.
 */
package unnamed;

import kotlin.Pair;
import kotlin.io.CloseableKt;
import kotlin.ResultKt;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class SuspendTask extends SuspendLambdaBase implements Function2<Object, Object, Object> {


    /**
     * The three-argument constructor leaves this null until create assigns it.
     */
    public Object firstArg;

    public final Object secondArg;

    public final int caseIndex;

    public SuspendTask(Object firstArg, Object secondArg, Continuation completion, int caseIndex) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        switch (caseIndex) {

            case 0: {
                return ((SuspendTask) create((Continuation) continuation, (CoroutineScope) coroutineScope)).invokeSuspend(Unit.INSTANCE);
            }

            case 1: {
                return ((SuspendTask) create((Continuation) continuation, (CoroutineScope) coroutineScope)).invokeSuspend(Unit.INSTANCE);
            }

            case 2: {
                return ((SuspendTask) create((Continuation) continuation, (TaggedBase) coroutineScope)).invokeSuspend(Unit.INSTANCE);
            }

            default: {
                ((SuspendTask) create((Continuation) continuation, (CoroutineScope) coroutineScope)).invokeSuspend(Unit.INSTANCE);
                // invokeSuspend's result is ignored here, and this case returns Unit to the
                // caller.
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        switch (caseIndex) {

            // Diffs the old list against the new one (DiffUtil's middle-snake search) and tells
            // whether any old item is still present.
            case 0: {
                // Rethrows a failure carried in the resumed result before any work starts.
                ResultKt.throwOnFailure(result);

                // firstArg compares the old list with the new one; DiffUtil runs the search and
                // also detects moves.
                DiffUtil.Callback connectionOffsets = (DiffUtil.Callback) firstArg;
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(connectionOffsets, true);

                // The flag turns true as soon as an old position maps to a new one. An empty old
                // list leaves it false.
                boolean sentinelKeyIsAny = false;
                for (int i = 0; i < connectionOffsets.getOldListSize(); i++) {
                    if (diffResult.convertOldPositionToNew(i) != RecyclerView.NO_POSITION) {
                        sentinelKeyIsAny = true;
                        break;
                    }
                }

                return new Pair(diffResult, sentinelKeyIsAny);

            }

            case 1: {

                ProviderResult query = ((ProviderResult) secondArg);
                Collection filter = ((List) query.ids);

                ResultKt.throwOnFailure(result);

                // The page key comes from firstArg's produce() and the page size from its tag; a
                // null key means the first page, at offset 0.
                ValueHolder5 start = ((ValueHolder5) firstArg);
                Integer startValue = (Integer) start.produce();
                int offset = startValue != null ? startValue.intValue() : 0;
                int limit = start.tag;
                List customers = new ArrayList();
                try {
                    int[] orderColumns = new int[]{1};
                    ArrayList filters = new ArrayList();
                    // The SqlFilter.ofKindOne(false) filter is always applied; the flags set adds
                    // a filter only when it is non-null, and the id list only when it is
                    // non-empty.
                    filters.add(SqlFilter.ofKindOne(false));
                    EnumSet kinds = (EnumSet) query.flags;
                    if (kinds != null) {
                        filters.add(new SqlFilter(23, kinds, 1));
                    }
                    if (filter != null && !filter.isEmpty()) {
                        filters.add(new SqlFilter(26, filter, 1));
                    }

                    ErrorWindowHelper notifier = TAppInvent.notifier;
                    PosRepository db = ((TAppInvent) InventApp.app).database;
                    Cursor cursor;

                    // A non-empty search string goes through searchCustomers, and otherwise
                    // queryCustomers lists the matching rows; both get the same order, limit and
                    // offset and a copy of the filter array.
                    if (query.search.length() > 0) {
                        SqlFilter[] filterArray = (SqlFilter[]) filters.toArray(new SqlFilter[0]);
                        cursor = db.searchCustomers(query.search, orderColumns, limit, offset,
                                Arrays.copyOf(filterArray, filterArray.length));
                    } else {
                        SqlFilter[] filterArray = (SqlFilter[]) filters.toArray(new SqlFilter[0]);
                        cursor = db.queryCustomers(orderColumns, 3, limit, offset,
                                Arrays.copyOf(filterArray, filterArray.length))
                                .cursor;
                    }
                    try {
                        while (cursor.moveToNext()) {
                            customers.add(new CustomerRow(cursor));
                        }
                    } catch (Throwable error) {
                        CloseableKt.closeFinally(cursor, error);
                        throw error;
                    }
                    cursor.close();
                    // A short page ends paging: with limit 20 and offset 40, 20 rows give a next
                    // offset of 60, but 7 rows give null.
                    Integer nextOffset = customers.size() < limit ? null : offset + customers.size();
                    // The previous offset steps back one page and stops at zero; for example,
                    // offset 10 with limit 20 gives 0, and the first page at offset 0 has no
                    // previous offset.
                    Integer previousOffset = offset != 0 ? Math.max(offset - limit, 0) : null;
                    return new PageResult(customers, previousOffset, nextOffset, Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                } catch (DataException2 error) {
                    InventApp.logger.logError(Level.SEVERE, InventApp.app.getApplicationContext().getString(R.string.error_reading_customer_list), error);
                    return new ErrorResult(error);
                }
            }

            case 2: {
                ResultKt.throwOnFailure(result);

                TaggedBase item = (TaggedBase) firstArg;

                // True only when firstArg is an ItemWithTag whose rank is no higher than the
                // captured item's rank; equal ranks count as true.
                return item instanceof ItemWithTag && item.rank <= ((TaggedBase) secondArg).rank;

            }

            default: {
                ResultKt.throwOnFailure(result);

                CoroutineScope coroutineScope = (CoroutineScope) firstArg;
                SharedFlowImpl context = (SharedFlowImpl) secondArg;

                androidx.lifecycle.Lifecycle lifecycle = context.handler;
                // Of the lifecycle states, only DESTROYED sorts below INITIALIZED, so any live
                // lifecycle gets secondArg added as an observer.
                if (lifecycle.getCurrentState().compareTo(androidx.lifecycle.Lifecycle.State.INITIALIZED) >= 0) {
                    lifecycle.addObserver(context);
                } else {
                    // A destroyed lifecycle cancels the scope's Job instead; if the scope has no
                    // Job, nothing happens.
                    Job cancellable = (Job) coroutineScope.getCoroutineContext().get(Job.Key);
                    if (cancellable != null) {
                        cancellable.cancel((CancellationException) null);
                    }
                }

                return Unit.INSTANCE;

            }
        }

    }

    @Override
    public final Continuation create(final Continuation completion, final Object value) {
        switch (caseIndex) {

            case 0: {
                SuspendTask coroutine = new SuspendTask(firstArg, secondArg, completion, 0);
                return coroutine;

            }

            case 1: {
                // Cases 0 and 1 carry both captured arguments into the new instance and ignore
                // value.
                SuspendTask coroutine = new SuspendTask((ValueHolder5) firstArg, (ProviderResult) secondArg, completion, 1);
                return coroutine;

            }

            case 2: {
                SuspendTask coroutine = new SuspendTask((TaggedBase) secondArg, completion, 2);
                // The invoke receiver becomes firstArg, so the rank comparison uses the item
                // passed at call time.
                coroutine.firstArg = value;
                return coroutine;

            }

            default: {
                SuspendTask coroutine = new SuspendTask((SharedFlowImpl) secondArg, completion, 3);
                // Here the receiver scope becomes firstArg, and the default branch reads it to
                // find its Job.
                coroutine.firstArg = value;
                return coroutine;

            }
        }

    }

    public SuspendTask(Object secondArg, Continuation completion, int caseIndex) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.secondArg = secondArg;
    }

}
