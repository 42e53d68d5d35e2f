package unnamed;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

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

/**
 * Four suspend bodies share this class. caseIndex picks which one invoke, invokeSuspend and create
 * run, and fixes what firstArg and secondArg hold.
 */
public final class SuspendTask extends SuspendLambdaBase implements Function2<Object, Object, Object> {


    /**
     * Not final, because create sets it to the lambda's value for cases 2 and 3 after
     * construction.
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

    /**
     * Each call runs on a fresh copy made by create, so a run never changes this instance's
     * captured arguments.
     */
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

            // The default body's result is dropped and UNIT is returned in its place.
            default: {
                ((SuspendTask) create((Continuation) continuation, (CoroutineScope) coroutineScope)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        switch (caseIndex) {

            // Splits the two sequences by repeatedly finding a middle snake. A forward search and
            // a backward search meet on a shared diagonal, that snake is recorded as an edit, and
            // the parts before and after it are searched again.
            case 0: {
                ResultKt.throwOnFailure(result);

                SequencePair pair = (SequencePair) firstArg;
                Sequence seq = pair.second;
                Sequence seq2 = pair.first;

                DiffOptions options = (DiffOptions) secondArg;
                Equality equality = (Equality) options.equality;

                PrintConnection connectionOffsets = new PrintConnection(seq, seq2, equality, seq.length, seq2.length);

                List edits = new ArrayList();

                ArrayList diffRangePool = new ArrayList();
                ArrayList rangesOfDisplay = new ArrayList();



                // The first range spans both sequences whole.
                DiffRange rootRange = new DiffRange();
                rootRange.oldStart = 0;
                rootRange.oldEnd = seq.length;
                rootRange.newStart = 0;
                rootRange.newEnd = seq2.length;


                rangesOfDisplay.add(rootRange);

                // Diagonals run from -d to d, with d below (n + m + 1) / 2, so both arrays are
                // centred on that bound. For example, lengths 3 and 4 give a bound of 4, 9 slots
                // and a centre of 4.
                int displaySize = (seq.length + seq2.length + 1) / 2;
                int offset = displaySize * 2 + 1;

                int[] down = new int[offset];
                int downOffset = offset / 2;

                int[] up = new int[offset];
                int upOffset = offset / 2;

                // Ranges are taken from the end of the list, so the most recently split part is
                // searched first.
                while (!rangesOfDisplay.isEmpty()) {
                    DiffRange rangeForLines = (DiffRange) rangesOfDisplay.remove(rangesOfDisplay.size() - 1);
                    MiddleSnake middleSnake = null;

                    // A range with an empty side gets no snake and is not split further.
                    if (rangeForLines.lengthB() >= 1 && rangeForLines.lengthA() >= 1) {
                        int sum = rangeForLines.lengthB() + rangeForLines.lengthA();
                        int betweenLen = (sum + 1) / 2;

                        // Seeding diagonal 1 makes the d = 0 pass start the forward search at
                        // oldStart and the backward search at oldEnd.
                        int index = 1 + upOffset;
                        down[index] = rangeForLines.oldStart;
                        up[index] = rangeForLines.oldEnd;

                        int d = 0;
                        // Half the combined length bounds d because the two searches grow towards
                        // each other.
                        while (d < betweenLen) {
                            boolean forward;
                            int x;
                            int u;

                            int diff1 = Math.abs(rangeForLines.lengthB() - rangeForLines.lengthA());

                            // When the length difference is odd, the paths can only meet in the
                            // forward pass. When it is even, they can only meet in the backward
                            // pass.
                            boolean sumDifferentFromDifference1 = ((diff1) % 2 == 1);


                            int difference1 = rangeForLines.lengthB() - rangeForLines.lengthA();


                            // Forward search along the diagonals
                            int startK = -d;
                            int endK = d;

                            int k = startK;

                            boolean breakWithSnake = false;
                            while (k <= endK) {
                                // Takes the neighbour diagonal that reached further: coming from k
                                // + 1 is a step in y, and coming from k - 1 is a step in x.
                                if (k == startK || (k != endK && down[k + 1 + downOffset] > down[k - 1 + downOffset])) {
                                    forward = true;
                                } else {
                                    forward = false;
                                }

                                if (forward) {
                                    x = down[k + 1 + downOffset];
                                    u = x;
                                } else {
                                    u = down[k - 1 + downOffset];
                                    x = u + 1;
                                }

                                // y follows from x and diagonal k, measured from the range's start
                                // corner.
                                int y = (x - rangeForLines.oldStart) + rangeForLines.newStart - k;

                                int v = y;
                                // (u, v) is the point before the single step off the diagonal. At
                                // d = 0 there is no such step.
                                if (d != 0 && x == u) {
                                    v = y - 1;
                                }

                                // Follows matching elements diagonally as far as they go.
                                while (x < rangeForLines.oldEnd &&
                                        y < rangeForLines.newEnd && connectionOffsets.matches(x, y)) {
                                    x++;
                                    y++;
                                }

                                down[k + downOffset] = x;
                                // Stops when this forward reach is at or past the backward reach
                                // on the mirrored diagonal.
                                if (sumDifferentFromDifference1 && (difference1 - k >= startK + 1) && (difference1 - k <= d - 1) &&
                                        up[difference1 - k + upOffset] <= x) {
                                    MiddleSnake snake = new MiddleSnake();
                                    snake.startX = u;
                                    snake.startY = v;
                                    snake.endX = x;
                                    snake.endY = y;
                                    snake.reverse = false;
                                    middleSnake = snake;
                                    breakWithSnake = true;
                                    break;
                                }

                                k += 2;
                            }

                            if (!breakWithSnake) {
                                int diff2 = rangeForLines.lengthB() - rangeForLines.lengthA();

                                boolean sumDifferentFromDifference2 = (diff2) % 2 == 0;

                                int difference2 = rangeForLines.lengthB() - rangeForLines.lengthA();

                                int startK2 = -d;
                                int endK2 = d;

                                int k2 = startK2;

                                // Backward search along the diagonals
                                while (k2 <= endK2) {
                                    boolean forward2;
                                    if (k2 == startK2 || (k2 != endK2 && up[k2 + 1 + upOffset] < up[k2 - 1 + upOffset])) {
                                        forward2 = true;
                                    } else {
                                        forward2 = false;
                                    }

                                    if (forward2) {
                                        x = up[k2 + 1 + upOffset];
                                        u = x;
                                    } else {
                                        u = up[k2 - 1 + upOffset];
                                        x = u - 1;
                                    }

                                    // In the backward pass, diagonals are measured from the
                                    // range's end corner.
                                    int y2 = (rangeForLines.newEnd - ((rangeForLines.oldEnd - x) - k2));

                                    int v2 = y2;
                                    if (d != 0 && x == u) {
                                        v2 = y2 + 1;
                                    }

                                    // Slides back while the elements just before the point match.
                                    while (x > rangeForLines.oldStart && y2 > rangeForLines.newStart &&
                                            connectionOffsets.matches(x - 1, y2 - 1)) {
                                        x--;
                                        y2--;
                                    }

                                    up[k2 + upOffset] = x;
                                    // Stops when the backward reach is at or before the forward
                                    // reach on the same diagonal.
                                    if (sumDifferentFromDifference2 && (difference2 - k2 >= startK2) && (difference2 - k2 <= d) &&
                                            down[difference2 - k2 + downOffset] >= x) {


                                        MiddleSnake snake2 = new MiddleSnake();
                                        snake2.startX = x;
                                        snake2.startY = y2;
                                        snake2.endX = u;
                                        snake2.endY = v2;
                                        snake2.reverse = true;
                                        middleSnake = snake2;

                                        breakWithSnake = true;
                                        break;
                                    }

                                    k2 += 2;
                                }
                            }
                            if (breakWithSnake) {
                                break;
                            } else {
                                d++;
                            }
                        }
                    }

                    // Without a snake the range is finished, and its object goes to the pool for
                    // reuse.
                    if (middleSnake != null) {
                        if (middleSnake.length() > 0) {
                            EditOperation edit;
                            // When the x and y spans differ, the snake includes one step off the
                            // diagonal. A forward snake begins with that step, so its start moves
                            // one past it on the longer axis. A reverse snake ends with the step
                            // and keeps its start.
                            if (middleSnake.endY - middleSnake.startY != middleSnake.endX - middleSnake.startX) {
                                if (middleSnake.reverse) {
                                    edit = new EditOperation(middleSnake.startX, middleSnake.startY, middleSnake.length());
                                } else if (middleSnake.endY - middleSnake.startY > middleSnake.endX - middleSnake.startX) {
                                    edit = new EditOperation(middleSnake.startX, middleSnake.startY + 1, middleSnake.length());
                                } else {
                                    edit = new EditOperation(middleSnake.startX + 1, middleSnake.startY, middleSnake.length());
                                }

                            } else {
                                edit = new EditOperation(middleSnake.startX, middleSnake.startY, middleSnake.endX - middleSnake.startX);
                            }


                            edits.add(edit);
                        }

                        // Range objects are reused from the pool to limit allocation.
                        DiffRange range1;
                        if (diffRangePool.isEmpty()) {
                            range1 = new DiffRange();
                        } else {
                            range1 = (DiffRange) diffRangePool.remove(diffRangePool.size() - 1);
                        }
                        // Left part: from the range start up to the snake's start.
                        range1.oldStart = rangeForLines.oldStart;
                        range1.newStart = rangeForLines.newStart;
                        range1.oldEnd = middleSnake.startX;
                        range1.newEnd = middleSnake.startY;

                        rangesOfDisplay.add(range1);


                        rangeForLines.oldEnd = rangeForLines.oldEnd;
                        rangeForLines.newEnd = rangeForLines.newEnd;
                        // Right part: reuses the current object and runs from the snake's end to
                        // the range end.
                        rangeForLines.oldStart = middleSnake.endX;
                        rangeForLines.newStart = middleSnake.endY;

                        rangesOfDisplay.add(rangeForLines);
                    } else {
                        diffRangePool.add(rangeForLines);
                    }
                }

                // Edits come out in stack order, not by position, so they are sorted before use.
                Collections.sort(edits, EditComparator.INSTANCE);

                DiffResult diffResult = new DiffResult(connectionOffsets, edits, down, up);

                // The flag turns true as soon as compareIndex gives anything other than -1 for a
                // value of this set. An empty set leaves it false.
                IntCollection instance = IntSets.of(seq.length);
                boolean sentinelKeyIsAny = false;
                if (!(instance instanceof Collection) || !((Collection) instance).isEmpty()) {
                    Iterator iterator = instance.iterator();
                    while (true) {
                        IntIterator intIterator = (IntIterator) iterator;
                        if (!intIterator.hasNext) {
                            break;
                        }
                        if (diffResult.compareIndex(intIterator.nextInt()) != -1) {
                            sentinelKeyIsAny = true;
                            break;
                        }
                    }
                }

                return new TargetFlagPair(diffResult, sentinelKeyIsAny);

            }

            // Loads one page of customers. The page key is an offset, and the page size comes from
            // tag.
            case 1: {

                ProviderResult query = ((ProviderResult) secondArg);
                Collection filter = ((List) query.ids);

                ResultKt.throwOnFailure(result);

                ValueHolder5 start = ((ValueHolder5) firstArg);
                Integer startValue = (Integer) start.produce();
                // A null key means the first page.
                int offset = startValue != null ? startValue.intValue() : 0;
                int limit = start.tag;
                List customers = new ArrayList();
                try {
                    int[] orderColumns = new int[]{1};
                    ArrayList filters = new ArrayList();
                    filters.add(SqlFilter.ofKindOne(false));
                    EnumSet kinds = (EnumSet) query.flags;
                    // The kind and id filters are added only when present. An empty id list adds
                    // no filter.
                    if (kinds != null) {
                        filters.add(new SqlFilter(23, kinds, 1));
                    }
                    if (filter != null && !filter.isEmpty()) {
                        filters.add(new SqlFilter(26, filter, 1));
                    }

                    PosRepository db = ((TAppInvent) InventApp.app).database;
                    Cursor cursor;

                    // A non-empty search text uses the search query; otherwise customers are
                    // listed without one.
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
                    // On failure the cursor is closed with the error kept as the primary one, and
                    // then the error is rethrown.
                    try {
                        while (cursor.moveToNext()) {
                            customers.add(new CustomerRow(cursor));
                        }
                    } catch (Throwable error) {
                        Closeables.closeSuppressed(cursor, error);
                        throw error;
                    }
                    cursor.close();
                    // A page shorter than limit is the last one. With offset 40 and limit 20, a
                    // full page gives next 60 and previous 20. Offset 10 gives previous 0, and
                    // offset 0 gives no previous.
                    Integer nextOffset = customers.size() < limit ? null : offset + customers.size();
                    Integer previousOffset = offset != 0 ? Math.max(offset - limit, 0) : null;
                    return new PageResult(customers, previousOffset, nextOffset, Integer.MIN_VALUE,
                            Integer.MIN_VALUE);
                } catch (DataException2 error) {
                    InventApp.logger.e(Level.SEVERE, InventApp.app.getApplicationContext().getString(2131953321), error);
                    return new ErrorResult(error);
                }
            }

            // True only for an ItemWithTag whose rank does not exceed the captured item's rank.
            case 2: {
                ResultKt.throwOnFailure(result);

                TaggedBase item = (TaggedBase) firstArg;

                return item instanceof ItemWithTag && item.rank <= ((TaggedBase) secondArg).rank;

            }

            // Enters the lifecycle once its state is INITIALIZED or later. Otherwise it cancels
            // the scope's element under that key, if there is one.
            default: {
                ResultKt.throwOnFailure(result);

                CoroutineScope coroutineScope = (CoroutineScope) firstArg;
                SharedFlowImpl context = (SharedFlowImpl) secondArg;

                Lifecycle lifecycle = context.handler;
                if (((LifecycleImpl) lifecycle).state.compareTo(LifecycleState.INITIALIZED) >= 0) {
                    lifecycle.onEnter(context);
                } else {
                    Cancellable cancellable = (Cancellable) coroutineScope.getCoroutineContext().get(ViewUtilsApi19Helper.defaultInstance);
                    if (cancellable != null) {
                        cancellable.cancel(null);
                    }
                }

                return Unit.INSTANCE;

            }
        }

    }

    /**
     * Cases 0 and 1 copy their captured pair and ignore value. Cases 2 and 3 keep secondArg and
     * take value as firstArg.
     */
    @Override
    public final Continuation create(final Continuation completion, final Object value) {
        switch (caseIndex) {

            case 0: {
                SuspendTask coroutine = new SuspendTask((SequencePair) firstArg, (DiffOptions) secondArg, completion, 0);
                return coroutine;

            }

            case 1: {
                SuspendTask coroutine = new SuspendTask((ValueHolder5) firstArg, (ProviderResult) secondArg, completion, 1);
                return coroutine;

            }

            case 2: {
                SuspendTask coroutine = new SuspendTask((TaggedBase) secondArg, completion, 2);
                coroutine.firstArg = value;
                return coroutine;

            }

            default: {
                SuspendTask coroutine = new SuspendTask((SharedFlowImpl) secondArg, completion, 3);
                coroutine.firstArg = value;
                return coroutine;

            }
        }

    }

    /**
     * Leaves firstArg null until create sets it.
     */
    public SuspendTask(Object secondArg, Continuation completion, int caseIndex) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.secondArg = secondArg;
    }

}
