package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One class serves several roles, picked by kind. The type of target depends on the constructor
 * used: String[] (kind 0, a server reply), a list, byte[] (kind 7) or a ResultCursor (code 2).
 * Kind 10 holds a DomainType, and perform moves a BottomSheetBehavior (target) to state code.
 * Nothing constructs the kinds of an appcompat AlertDialog.Builder or a coroutine flow resolver;
 * the dialogs use androidx.appcompat.app.AlertDialog.Builder.
 */
public class AlertDialogBuilder implements ActionListener2 {
    public int kind;
    public int code;
    public Object target;

    @Override
    public String toString() {
        // Kind 0 expects target to be a String[] joined with spaces. For example, code 5 with
        // {"a","b"} gives "...AlertDialogBuilder [code=5, message=a b]".
        switch (kind) {
            case 0: {
                String[] values = ((String[]) target);
                StringBuffer sb = new StringBuffer();
                sb.append(AlertDialogBuilder.class.getName());
                sb.append(" [code=");
                sb.append(code);
                sb.append(", message=");
                for (int i = 0; i < values.length; i++) {
                    if (i > 0) {
                        sb.append(" ");
                    }
                    sb.append(values[i]);
                }
                return sb.append("]").toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    public AlertDialogBuilder(Object diff, int i, int i2) {
        this.kind = i2;
        this.target = diff;
        this.code = i;
    }

    public boolean isSuccessCode() {
        int n = code;
        // True only for 200 through 299. For example, 204 is true and 300 is false.
        return n - 200 >= 0 && n - 200 < 100;
    }

    public AlertDialogBuilder(DomainType domainType, int code) {
        kind = 10;
        // domainType must not be null.
        Preconditions3.checkNotNull(domainType);
        this.target = domainType;
        this.code = code;
    }

    public AlertDialogBuilder(int a) {
        this.kind = a;
    }

    public AlertDialogBuilder(int a, Object o, int d) {
        this.kind = d;
        this.code = a;
        this.target = o;
    }

    /**
     * Kind 4 with code 1 and a one-element list holding null.
     */
    public AlertDialogBuilder() {
        this.kind = 4;
        this.code = 1;
        Object diff = Collections.singletonList(null);
        this.target = diff;
    }

    public AlertDialogBuilder(ArrayList arrayList) {
        this.kind = 4;
        this.code = 0;
        this.target = arrayList;
    }

    @Override
    public boolean perform(View focusedView) {
        ((BottomSheetBehavior) this.target).setState(this.code);
        return true;
    }

    /**
     * Only code 2 holds a ResultCursor. Any other code throws InvalidObjectException, which is
     * passed on unchecked.
     */
    public ResultCursor asResultCursor() {
        try {
            if (this.code != 2) {
                throw new InvalidObjectException("Niepoprawny typ danych. Obiekt jest typu UdrStruct a nie UdrIterator");
            }
            return (ResultCursor) this.target;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // lets a checked exception pass through a method without a throws clause
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
