/*
 * Lets the user choose a date filter: all time, yesterday, today, the last N days, a start date up
 * to today, or a date range. newInstance packs the filter names and a preference key prefix into
 * the arguments. onCreate maps the names back to ViewFilter values and normalises the prefix.
 * onCreateDialog wires each radio button and date field to its listener, checks the buttons whose
 * filters are present, and prefills the day count and dates from preferences under the prefix. The
 * radio buttons and date views are public fields, and the listeners receive this dialog.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.Set;

import pl.com.galnolix.android.inventapp.R;

import unnamed.CheckedChangeListener2;
import unnamed.Checks;
import unnamed.ClickListener;
import unnamed.DateFilterDialogState;
import unnamed.DateFilterToggleListener;
import unnamed.DialogActionListener;
import unnamed.DialogResultListener;
import unnamed.InventApp;
import unnamed.RadioCheckedListener;
import unnamed.ViewFilter;

public class DialogDateFilter extends DialogFragment {
    public DialogResultListener listener;

    public String keyPrefix = "";

    /**
     * filters must not be null because it is turned into an array. The prefix is stored unchanged
     * here and normalised in onCreate.
     */
    public static DialogDateFilter newInstance(Set<String> filters, String keyPrefix) {
        DialogDateFilter dialog = new DialogDateFilter();

        Bundle bundle = new Bundle();
        bundle.putStringArray("filters", filters.toArray(new String[0]));
        bundle.putString("key", keyPrefix);
        dialog.setArguments(bundle);

        return dialog;
    }

    public EnumSet<ViewFilter> filters;
    public RadioButton fromDateToTodayRadio;
    public RadioButton fromDateToDateRadio;
    public TextView dateFromView;
    public TextView selectedDateView;
    public TextView dateToView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // With no parent fragment listener becomes null; only a parent of another type is
            // reported.
            listener = (DialogResultListener) getParentFragment();
        } catch (ClassCastException e) {
            Checks.reportError(context.getClass().getSimpleName() + " must implement StandardDialogListener<>");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            String[] operation = getArguments().getStringArray("filters");
            // filters is built only when arguments exist, yet onCreateDialog reads it
            // unconditionally, so the dialog expects to be created through newInstance.
            filters = EnumSet.noneOf(ViewFilter.class);
            if (operation != null) {
                // Each string is compared with every ViewFilter label, ignoring case. A string
                // matching none adds ACTIVE, and repeated names collapse into one entry of the
                // EnumSet.
                for (String s : operation) {
                    // Nieznana nazwa filtra oznacza ACTIVE
                    ViewFilter found = ViewFilter.ACTIVE;
                    for (ViewFilter filter : ViewFilter.values()) {
                        if (filter.label.equalsIgnoreCase(s)) {
                            found = filter;
                            break;
                        }
                    }
                    filters.add(found);
                }
            }

            // A trailing slash is added only when the prefix is non-empty and lacks one. For
            // example, "Docs" becomes "Docs/", giving keys such as "Docs/FilterDateFrom", while
            // "Docs/" and an empty prefix stay as they are. A null prefix stays null.
            String keyPrefix_ = getArguments().getString("key");
            keyPrefix = keyPrefix_;

            if (keyPrefix_ != null) {
                if (!keyPrefix_.isEmpty()) {
                    if (!keyPrefix_.endsWith("/")) {
                        keyPrefix_ += "/";
                    }
                }
            }

            keyPrefix = keyPrefix_;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature has to run before the window content is set, which is why this happens
        // before super.onCreateView.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View layout = requireActivity().getLayoutInflater().inflate(R.layout.date_filter_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        RadioButton rbAll = layout.findViewById(R.id.rbAllTimeFilter);
        RadioButton rbYesterday = layout.findViewById(R.id.rbYesterdayFilter);
        RadioButton rbToday = layout.findViewById(R.id.rbTodayFilter);
        RadioButton rbDays = layout.findViewById(R.id.rbDaysFilter);
        fromDateToTodayRadio = layout.findViewById(R.id.rbDatesStartTodayFilter);
        fromDateToDateRadio = layout.findViewById(R.id.rbDatesRangeFilter);
        AppCompatEditText etDaysAmount = layout.findViewById(R.id.etDaysAmunt);
        AppCompatTextView tvDaysName = layout.findViewById(R.id.tvDaysName);
        dateFromView = layout.findViewById(R.id.tvDateFrom);
        AppCompatTextView tvDateFromToToday = layout.findViewById(R.id.tvDateFromToToday);
        selectedDateView = layout.findViewById(R.id.tvDateRange);
        TextView tvDateFromToDate = layout.findViewById(R.id.tvDateFromToDate);
        dateToView = layout.findViewById(R.id.tvDateTo);

        Calendar calendar;
        //Upewnij się, że pracuje z kalendarzem gregoriańskim
        calendar = new GregorianCalendar();
        //Ustaw poniedziałek jako pierwszy dzień tygodnia
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        // The from field and the single-date field both open DateFilterDialogState with true, and
        // the to field with false.
        dateFromView.setOnClickListener(new DateFilterDialogState(this, dateFromView, true));
        selectedDateView.setOnClickListener(new DateFilterDialogState(this, selectedDateView, true));
        dateToView.setOnClickListener(new DateFilterDialogState(this, dateToView, false));

        // Listeners are attached before the setChecked calls below, so restoring the state from
        // filters goes through them whenever a button's checked state actually changes.
        rbAll.setOnCheckedChangeListener(new RadioCheckedListener(this, 0));
        rbYesterday.setOnCheckedChangeListener(new RadioCheckedListener(this, 1));
        rbToday.setOnCheckedChangeListener(new RadioCheckedListener(this, 2));
        rbDays.setOnCheckedChangeListener(new DateFilterToggleListener(this, etDaysAmount, tvDaysName));
        fromDateToTodayRadio.setOnCheckedChangeListener(new CheckedChangeListener2(this, tvDateFromToToday, 0));
        fromDateToDateRadio.setOnCheckedChangeListener(new CheckedChangeListener2(this, tvDateFromToDate, 1));

        // Each button is checked when its ViewFilter is in filters. ACTIVE, which is produced for
        // unknown names, has no button here.
        rbAll.setChecked(filters.contains(ViewFilter.ALL));
        rbYesterday.setChecked(filters.contains(ViewFilter.YESTERDAY));
        rbToday.setChecked(filters.contains(ViewFilter.TODAY));
        rbDays.setChecked(filters.contains(ViewFilter.DAYS));
        fromDateToTodayRadio.setChecked(filters.contains(ViewFilter.FROM_DATE_TO_TODAY));
        fromDateToDateRadio.setChecked(filters.contains(ViewFilter.FROM_DATE_TO_DATE));

        // The day count defaults to 0 when the prefixed FilterDateAmount preference is absent.
        etDaysAmount.setText(String.valueOf(InventApp.getPrefs().getInt(keyPrefix + "FilterDateAmount", 0)));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

        String dateFrom = InventApp.getPrefs().getString(keyPrefix + "FilterDateFrom", sdf.format(calendar.getTime()));

        String dateTo = InventApp.getPrefs().getString(keyPrefix + "FilterDateTo", sdf.format(calendar.getTime()));

        dateFromView.setText(dateFrom);
        dateToView.setText(dateTo);
        // The single-date field starts from the same stored from-date as the start of the range.
        selectedDateView.setText(dateFrom);

        builder.setView(layout);
        builder.setCancelable(true);

        // Button w obecnym dialogu
        TextView btnCancel = layout.findViewById(R.id.btnQuickAccessCancel);
        MaterialButton applyButton = layout.findViewById(R.id.apply_btn);

        btnCancel.setOnClickListener(new ClickListener(10, this));

        // The apply listener receives the days field along with the dialog, and 3.
        applyButton.setOnClickListener(new DialogActionListener(this, etDaysAmount, 3));

        return builder.create();
    }
}
