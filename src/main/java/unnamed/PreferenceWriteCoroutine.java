/*
 * Suspend lambda that writes one Integer preference through a PreferenceEditor, with caseId
 * choosing the key. invoke builds a fresh instance through create, which binds the editor as
 * receiver, and runs invokeSuspend on it at once. No case suspends, and each returns Unit. Case 0
 * stores the Integer under INT_KEY. Case 1 stores it widened to Long under LONG_KEY, or removes
 * that key when the value is null. Other cases store it as a Long under LONG_KEY_ALT.
 */
package unnamed;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class PreferenceWriteCoroutine extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public Object receiver;
    public final int caseId;
    public final Integer value;

    public PreferenceWriteCoroutine(Integer value, Continuation completion, int caseId) {
        // 2 matches the two parameters of Function2.
        super(2, completion);
        this.caseId = caseId;
        this.value = value;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int caseId = this.caseId;
        Unit unit = Unit.INSTANCE;
        PreferenceEditor editor = (PreferenceEditor) p1;
        Continuation completion = (Continuation) p2;
        switch (caseId) {
            case 0: {
                // create copies caseId and value into a new instance, so invoke never sets a
                // receiver on this one.
                PreferenceWriteCoroutine coroutine = (PreferenceWriteCoroutine) create(completion, editor);
                // The return value is not needed: every branch of invokeSuspend returns Unit.
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                PreferenceWriteCoroutine coroutine = (PreferenceWriteCoroutine) create(completion, editor);
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                PreferenceWriteCoroutine coroutine = (PreferenceWriteCoroutine) create(completion, editor);
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Continuation create(Continuation completion, Object editor) {
        // A caseId outside 0 and 1 is normalised to 2 in the copy; it still takes the default
        // branch.
        int caseId = this.caseId;
        Integer value = this.value;
        switch (caseId) {
            case 0: {
                PreferenceWriteCoroutine pref = new PreferenceWriteCoroutine(value, completion, 0);
                pref.receiver = editor;
                return pref;
            }
            case 1: {
                PreferenceWriteCoroutine pref = new PreferenceWriteCoroutine(value, completion, 1);
                pref.receiver = editor;
                return pref;
            }
            default: {
                PreferenceWriteCoroutine pref = new PreferenceWriteCoroutine(value, completion, 2);
                pref.receiver = editor;
                return pref;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int caseId = this.caseId;
        Unit unit = Unit.INSTANCE;
        Integer value = this.value;
        PreferenceEditor editor;
        switch (caseId) {
            case 0: {
                editor = (PreferenceEditor) this.receiver;
                // throwOnFailure rethrows if the coroutine was resumed with a failure, before any
                // preference is written.
                ResultKt.throwOnFailure(obj);
                editor.put(PreferenceKeys.INT_KEY, value);
                return unit;
            }
            case 1: {
                editor = (PreferenceEditor) this.receiver;
                ResultKt.throwOnFailure(obj);
                PreferenceKey key = PreferenceKeys.LONG_KEY;
                if (value == null) {
                    editor.remove(key);
                } else {
                    // The int is widened to long, so a value of 5 is stored as 5L.
                    long l = value.intValue();
                    editor.put(key, new Long(l));
                }
                return unit;
            }
            default: {
                editor = (PreferenceEditor) this.receiver;
                ResultKt.throwOnFailure(obj);
                // This branch has no null check, unlike case 1, so a null value fails on
                // intValue() before any write.
                long l = value.intValue();
                Long l1 = new Long(l);
                editor.put(PreferenceKeys.LONG_KEY_ALT, l1);
                return unit;
            }
        }
    }
}
