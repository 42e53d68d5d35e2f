package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One class serves several roles, picked by kind. The type of target depends on the constructor
 * used: DialogParams, String[], a list, or another resolver.
 */
public class AlertDialogBuilder implements ActionListener2, ResultResolver {
    public int kind;
    public int code;
    public Object target;

    public AlertDialogBuilder(Context context) {
        // Theme 0 is resolved from the context.
        this(context, AlertDialogWrapper.resolveTheme(context, 0));
    }

    public AlertDialogBuilder(Context context, int themeResId) {
        kind = 1;
        // Parameters hold a context wrapped in the resolved theme. code keeps the theme id as
        // passed.
        target = new DialogParams(new ContextThemeWrapper(context,
                AlertDialogWrapper.resolveTheme(context, themeResId)));
        code = themeResId;
    }

    /**
     * The text is resolved right away from the themed context.
     */
    public AlertDialogBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
        DialogParams params = (DialogParams) target;
        params.positiveText = params.context.getText(textId);
        params.positiveListener = listener;
        return this;
    }

    public void setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
        DialogParams params = (DialogParams) target;
        params.positiveText = text;
        params.positiveListener = listener;
    }

    public AlertDialogBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
        DialogParams params = (DialogParams) target;
        params.negativeText = params.context.getText(textId);
        params.negativeListener = listener;
        return this;
    }

    /**
     * Works only for builders created with a Context, because target must be a DialogParams.
     */
    public AlertDialogWrapper create() {
        DialogParams params = (DialogParams) target;
        ContextThemeWrapper context = params.context;
        final AlertDialogWrapper dialog = new AlertDialogWrapper(context, code);
        View customTitleView = params.customTitleView;
        DialogController controller = dialog.controller;
        // A custom title view takes precedence, and the title and icons are then ignored.
        if (customTitleView != null) {
            controller.customTitleView = customTitleView;
        } else {
            CharSequence title = params.title;
            if (title != null) {
                controller.title = title;
                TextView titleView = controller.titleView;
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
            Drawable icon = params.icon;
            if (icon != null) {
                controller.icon = icon;
                controller.iconId = 0;
                ImageView iconView = controller.iconView;
                if (iconView != null) {
                    iconView.setVisibility(0);
                    controller.iconView.setImageDrawable(icon);
                }
            }
            int iconId = params.iconId;
            // A nonzero icon id overrides any icon drawable set just above.
            if (iconId != 0) {
                controller.icon = null;
                controller.iconId = iconId;
                ImageView iconView = controller.iconView;
                if (iconView != null) {
                    if (iconId != 0) {
                        iconView.setVisibility(0);
                        controller.iconView.setImageResource(controller.iconId);
                    } else {
                        iconView.setVisibility(8);
                    }
                }
            }
        }
        CharSequence message = params.message;
        if (message != null) {
            controller.message = message;
            TextView messageView = controller.messageView;
            if (messageView != null) {
                messageView.setText(message);
            }
        }
        CharSequence positiveText = params.positiveText;
        if (positiveText != null) {
            // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
            // BUTTON_NEUTRAL.
            controller.setButton(-1, positiveText, params.positiveListener);
        }
        CharSequence negativeText = params.negativeText;
        if (negativeText != null) {
            controller.setButton(-2, negativeText, params.negativeListener);
        }
        CharSequence neutralText = params.neutralText;
        if (neutralText != null) {
            controller.setButton(-3, neutralText, params.neutralListener);
        }
        if (params.items != null || params.adapter != null) {
            AlertController$RecycleListView listView = (AlertController$RecycleListView) params.inflater.inflate(controller.listLayout, null);
            ListAdapter adapter;
            if (params.isMultiChoice) {
                // Multi-choice lists always build an adapter from items and ignore params.adapter.
                adapter = new MultiChoiceAdapter(params, context, controller.multiChoiceItemLayout, params.items, listView);
            } else {
                int layout = params.isSingleChoice ? controller.singleChoiceItemLayout : controller.listItemLayout;
                // A supplied adapter wins over items.
                adapter = params.adapter;
                if (adapter == null) {
                    adapter = new CheckedItemAdapter(context, layout, android.R.id.text1, params.items);
                }
            }
            controller.adapter = adapter;
            controller.checkedItem = params.checkedItem;
            // An item click listener takes precedence over a multi-choice listener.
            if (params.itemClickListener != null) {
                listView.setOnItemClickListener(new ItemClickHandler(params, controller));
            } else if (params.multiChoiceListener != null) {
                listView.setOnItemClickListener(new MultiChoiceClickHandler(params, listView, controller));
            }
            if (params.isSingleChoice) {
                // 1 and 2 are ListView.CHOICE_MODE_SINGLE and CHOICE_MODE_MULTIPLE.
                listView.setChoiceMode(1);
            } else if (params.isMultiChoice) {
                listView.setChoiceMode(2);
            }
            controller.listView = listView;
        }
        View customView = params.customView;
        if (customView != null) {
            controller.view = customView;
            controller.viewSpacingSpecified = false;
        }
        dialog.setCancelable(params.cancelable);
        // A cancelable dialog also cancels on an outside touch. A non-cancelable one keeps the
        // default behavior.
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(params.cancelListener);
        // Any dismiss listener is always cleared.
        dialog.setOnDismissListener(null);
        if (params.keyListener != null) {
            dialog.setOnKeyListener(params.keyListener);
        }
        return dialog;
    }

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

    public void setSingleChoiceItems(CharSequence[] items, int checkedItem, final DialogInterface.OnClickListener listener) {
        DialogParams params = (DialogParams) target;
        params.items = items;
        params.itemClickListener = listener;
        params.checkedItem = checkedItem;
        params.isSingleChoice = true;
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
    public boolean onTouch(View focusedView) {
        ((BottomSheetBehavior) this.target).J(this.code);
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

    @Override
    public Object resolve(Coroutine coroutine, Continuation continuation) {
        // Kind 3 wraps coroutine with code and delegates to a ResultResolver. Other kinds delegate
        // to an AlertDialogBuilder target. A suspended marker is returned as is; otherwise the
        // result is UNIT.
        Object object;
        int n = this.kind;
        switch (n) {
            case 3: {
            ResultWrapperWithCode resultWrapperWithCode = new ResultWrapperWithCode(new ResultHolder(), this.code, coroutine);
            Object d = ((ResultResolver) this.target).resolve(resultWrapperWithCode, continuation);
            Object invoke1 = CoroutineUtils2.UNIT;

            if (d == CoroutineState.COROUTINE_SUSPENDED) return d;

            return invoke1;
            }

            default: {
                ResultWrapper resultWrapper = new ResultWrapper(coroutine, this.code);
                object = ((AlertDialogBuilder) this.target).resolve(resultWrapper, continuation);
                Object invoke = CoroutineUtils2.UNIT;
                if (object == CoroutineState.COROUTINE_SUSPENDED) return object;
                return invoke;
            }
        }

    }

    // lets a checked exception pass through a method without a throws clause
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
