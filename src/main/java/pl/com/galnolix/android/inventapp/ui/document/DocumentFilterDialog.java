/*
 * Shows a dialog where the user picks document filters (all, yesterday, today, last N days, from a
 * date to today, or a date range) and hands the chosen filter names back to a listener. The
 * constructor turns the incoming names into an EnumSet, onCreateDialog checks the matching radio
 * buttons and the change handlers then keep that set in step with the buttons. The day count and
 * the dates live in the app preferences: dates are stored as yyyy-MM-dd and shown as yyyy.MM.dd.
 * The date views open a picker that writes the preferences directly, while Save writes the day
 * count and passes only the filter names to the listener.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import unnamed.InventApp;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.DialogResultListener;
import pl.com.galnolix.common.date.DateParseException;
import pl.com.galnolix.common.date.DateTime;
import pl.com.galnolix.common.date.DateTimeUtils;

/**
 * The instance is built with a listener and the current filter names; those names are held in
 * selectedFilters until Save turns them back into strings.
 */
public class DocumentFilterDialog extends DialogFragment {

    /**
     * Receives the saved filter names; the no-arg constructor leaves it null.
     */
    private DialogResultListener<Set<String>> listener;
    private TextView dateFromView;
    private TextView dateBothFromView;
    private TextView dateBothToView;
    /**
     * Mirrors which filter buttons are checked; it is seeded from the constructor argument and
     * updated by each check handler.
     */
    private EnumSet<DateFilter> selectedFilters;
    private RadioButton fromDateRadio;
    private RadioButton fromToDateRadio;

    /**
     * Each constant carries the string that is exchanged with the caller.
     */
    public enum DateFilter{
        ACTIVE("active"),
        INACTIVE("inactive"),
        ALL("all"),
        YESTERDAY("yesterday"),
        TODAY("today"),
        DAYS("days"),
        FROM_DATE_TO_TODAY("fromDateToToday"),
        FROM_DATE_TO_DATE("fromDateToDate");

        private final String value;

        DateFilter(String value) {
            // Lower-casing makes FROM_DATE_TO_TODAY report "fromdatetotoday"; the constructor
            // matches with equalsIgnoreCase, so names saved by this dialog are read back
            // correctly.
            this.value =  value.toLowerCase();
        }

        @NonNull
        public String getValue() {
            return value;
        }

        @NonNull
        @Override
        public String toString() {
            return this.getValue();
        }
    }

    /**
     * Each incoming name is compared against every filter string, ignoring case; a name that
     * matches none is dropped, and duplicates collapse because the target is a set.
     */
    public DocumentFilterDialog(DialogResultListener<Set<String>> action, Set<String> selectedFilters) {
        this.listener = action;
        this.selectedFilters = EnumSet.noneOf(DateFilter.class);
        for (String strFilter : selectedFilters){
            // ACTIVE and INACTIVE have no button in this dialog, so once read here they stay in
            // the set and are returned unchanged on Save.
            if( strFilter.equalsIgnoreCase("active") )
                this.selectedFilters.add(DateFilter.ACTIVE);

            if( strFilter.equalsIgnoreCase("inactive") )
                this.selectedFilters.add(DateFilter.INACTIVE);

            if( strFilter.equalsIgnoreCase("all") )
                this.selectedFilters.add(DateFilter.ALL);

            if( strFilter.equalsIgnoreCase("yesterday") )
                this.selectedFilters.add(DateFilter.YESTERDAY);

            if( strFilter.equalsIgnoreCase("today") )
                this.selectedFilters.add(DateFilter.TODAY);

            if( strFilter.equalsIgnoreCase("days") )
                this.selectedFilters.add(DateFilter.DAYS);

            if( strFilter.equalsIgnoreCase("fromDateToToday") )
                this.selectedFilters.add(DateFilter.FROM_DATE_TO_TODAY);

            if( strFilter.equalsIgnoreCase("fromDateToDate") )
                this.selectedFilters.add(DateFilter.FROM_DATE_TO_DATE);
        }
    }

    /**
     * The system re-creates the dialog through this constructor after a rotation or a restore; the
     * listener and the filters are then missing and onCreate closes the dialog.
     */
    public DocumentFilterDialog() {
        this(null, new HashSet<>());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the fragment was rebuilt by the system, not opened by the caller.
        if (savedInstanceState != null)
            dismiss();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent because the builder, not a container, hosts it.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_document_filter, null);
        com.google.android.material.dialog.MaterialAlertDialogBuilder bobUtils = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext());

        RadioButton allButton = view.findViewById(R.id.document_filter_date_all_button);
        RadioButton yesterdayButton = view.findViewById(R.id.document_filter_date_yesterday_radiobutton);
        RadioButton todayButton = view.findViewById(R.id.document_filter_date_today_radiobutton);
        RadioButton daysButton = view.findViewById(R.id.document_filter_date_days_radiobutton);
        fromDateRadio = view.findViewById(R.id.document_filter_date_from_radiobutton);
        fromToDateRadio = view.findViewById(R.id.document_filter_date_from_to_radiobutton);

        AppCompatEditText daysAmountView = view.findViewById(R.id.document_filter_date_days_amount);
        AppCompatTextView daysAmountLabel = view.findViewById(R.id.document_filter_date_days_amount_label);
        dateFromView =  view.findViewById(R.id.document_filter_date_from);
        AppCompatTextView dateFromLabel = view.findViewById(R.id.document_filter_date_to_today_label);
        dateBothFromView =  view.findViewById(R.id.document_filter_date_both_from);
        TextView dateBothToLabel =  view.findViewById(R.id.document_filter_date_both_to_label);
        dateBothToView =  view.findViewById(R.id.document_filter_date_both_to);

        DateTime today = DateTimeUtils.now();

        // The boolean tells each listener which end of a range its view holds; the single
        // from-date view counts as a start.
        dateFromView.setOnClickListener(new DateClickListener(dateFromView, true));
        dateBothFromView.setOnClickListener(new DateClickListener(dateBothFromView, true));
        dateBothToView.setOnClickListener(new DateClickListener(dateBothToView, false));

        // Handlers are registered before the initial setChecked calls, so a button that becomes
        // checked there runs its handler and shows its extra fields; re-adding the same filter is
        // harmless because the target is a set.
        allButton.setOnCheckedChangeListener( (btn,val) -> onAllChecked(btn,val) );
        yesterdayButton.setOnCheckedChangeListener( (btn,val) -> onYesterdayChecked(btn,val) );
        todayButton.setOnCheckedChangeListener( (btn,val) -> onTodayChecked(btn,val) );
        daysButton.setOnCheckedChangeListener( (btn,val) -> onDaysChecked(daysAmountView, daysAmountLabel, btn,val) );
        fromDateRadio.setOnCheckedChangeListener( (btn,val) -> onFromDateChecked(dateFromLabel, btn,val) );
        fromToDateRadio.setOnCheckedChangeListener( (btn,val) -> onBothDatesChecked(dateBothToLabel, btn,val) );

        allButton.setChecked( selectedFilters.contains(DateFilter.ALL) );
        yesterdayButton.setChecked( selectedFilters.contains(DateFilter.YESTERDAY) );
        todayButton.setChecked( selectedFilters.contains(DateFilter.TODAY) );
        daysButton.setChecked( selectedFilters.contains(DateFilter.DAYS) );
        fromDateRadio.setChecked( selectedFilters.contains(DateFilter.FROM_DATE_TO_TODAY) );
        fromToDateRadio.setChecked( selectedFilters.contains(DateFilter.FROM_DATE_TO_DATE) );

        // A missing day count shows as 0.
        daysAmountView.setText( String.valueOf( InventApp.getPrefs().getInt("FilterDateAmount", 0) ) );

        // When no date has been saved yet, both ends default to today; the single from-date view
        // and the range start share the FilterDateFrom key.
        String dateFrom = InventApp.getPrefs().getString("FilterDateFrom", today.format("yyyy-MM-dd") );
        String dateTo = InventApp.getPrefs().getString("FilterDateTo", today.format("yyyy-MM-dd") );
        // All three views are filled in one try, so a date that fails to parse leaves it and every
        // later view with its layout text.
        try {
            dateFromView.setText( DateTimeUtils.parse("yyyy-MM-dd", dateFrom).format("yyyy.MM.dd"));
            dateBothToView.setText( DateTimeUtils.parse("yyyy-MM-dd", dateTo).format("yyyy.MM.dd"));
            dateBothFromView.setText( DateTimeUtils.parse("yyyy-MM-dd", dateFrom).format("yyyy.MM.dd"));
        } catch (DateParseException e) {
            e.printStackTrace();
        }

        bobUtils.setView(view);
        bobUtils.setCancelable(true);

        TextView cancelButton = view.findViewById(R.id.btn_cancel_customer_type);
        MaterialButton saveButton = view.findViewById(R.id.btn_save_customer_type);
        // Cancel closes the dialog without calling the listener; dates chosen in the picker have
        // already been written to the preferences.
        cancelButton.setOnClickListener(this::onCancelClick);
        saveButton.setOnClickListener(v -> onSaveClick(daysAmountView,v));

        return bobUtils.create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both getDialog and its window are checked for null before the background is cleared and
        // the title bar is removed.
        if( getDialog() != null && getDialog().getWindow() != null ){
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    /**
     * Like the other check handlers, this only adds or removes its own filter and does not touch
     * the rest of the set.
     */
    private void onTodayChecked(CompoundButton btn, boolean val) {
        if(val)
            selectedFilters.add(DateFilter.TODAY);
        else
            selectedFilters.remove(DateFilter.TODAY);
    }

    /**
     * Checking the range button shows both date views and the label between them; unchecking hides
     * them with GONE so they take no space.
     */
    private void onBothDatesChecked(TextView dateLabel, CompoundButton btn, boolean val) {
        if(val) {
            dateBothFromView.setVisibility(View.VISIBLE);
            dateLabel.setVisibility(View.VISIBLE);
            dateBothToView.setVisibility(View.VISIBLE);
            selectedFilters.add(DateFilter.FROM_DATE_TO_DATE);
        }
        else{
            dateBothFromView.setVisibility(View.GONE);
            dateLabel.setVisibility(View.GONE);
            dateBothToView.setVisibility(View.GONE);
            selectedFilters.remove(DateFilter.FROM_DATE_TO_DATE);
        }
    }

    private void onSaveClick(AppCompatEditText daysAmountView, View view) {
        // Filter names go into a HashSet, so the listener gets them in no set order.
        Set<String> filters = new HashSet<>();

        for (DateFilter dateFilter : selectedFilters ) {
            filters.add( dateFilter.getValue());
        }

        // The day count is saved whether or not DAYS is selected, unless the field holds no valid number.
        try {
            // The text is trimmed before parsing, so " 12 " saves 12; an empty or non-numeric
            // field throws, is logged, and keeps the previous count.
            InventApp.getPrefs().edit().putInt("FilterDateAmount", Integer.parseInt(String.valueOf(daysAmountView.getText()).trim())).apply();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The listener is called before dismiss, so it sees only the filter names; it reads the
        // dates and the day count from the preferences.
        listener.onResult(this, filters);
        this.dismiss();
    }

    private void onDaysChecked(@NonNull AppCompatEditText daysAmountView,
                               @NonNull AppCompatTextView daysAmountLabel,
                               @NonNull CompoundButton btn,
                               boolean val) {
        if(val) {
            daysAmountView.setVisibility(View.VISIBLE);
            // Focus moves to the count field so the user can type the number at once.
            daysAmountView.requestFocus();
            daysAmountLabel.setVisibility(View.VISIBLE);
            selectedFilters.add(DateFilter.DAYS);
        }
        else{
            daysAmountView.setVisibility(View.GONE);
            daysAmountLabel.setVisibility(View.GONE);
            selectedFilters.remove(DateFilter.DAYS);
        }
    }

    /**
     * Shows or hides the single start date and its label together with adding or removing
     * FROM_DATE_TO_TODAY.
     */
    private void onFromDateChecked(@NonNull AppCompatTextView dateLabel, @NonNull CompoundButton btn, boolean val) {
        if(val) {
            dateFromView.setVisibility(View.VISIBLE);
            dateLabel.setVisibility(View.VISIBLE);
            selectedFilters.add(DateFilter.FROM_DATE_TO_TODAY);
        }
        else{
            dateFromView.setVisibility(View.GONE);
            dateLabel.setVisibility(View.GONE);
            selectedFilters.remove(DateFilter.FROM_DATE_TO_TODAY);
        }
    }

    private void onYesterdayChecked(CompoundButton btn, boolean val) {
        if(val)
            selectedFilters.add(DateFilter.YESTERDAY);
        else
            selectedFilters.remove(DateFilter.YESTERDAY);
    }

    private void onAllChecked(CompoundButton btn, boolean val) {
        if(val)
            selectedFilters.add(DateFilter.ALL);
        else
            selectedFilters.remove(DateFilter.ALL);
    }

    /**
     * Opens the date picker for one date view and stores the picked date under the preference key
     * for that view's end.
     */
    private class DateClickListener implements View.OnClickListener{

        private final boolean fromDate;
        private final TextView view;
        /**
         * Starts at zero; elapsedRealtime counts from boot and is normally far above one second,
         * so the first click is not ignored.
         */
        private long mLastClickTime = 0;

        public DateClickListener(TextView view, boolean fromDate) {
            this.view = view;
            this.fromDate = fromDate;
        }

        @Override
        public void onClick(View v) {
            // ignore repeated clicks within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // The picker always opens on the current date, not on the date shown in the view.
            DateTime date = DateTimeUtils.now();

            DocumentDateChangeDialog pickDialog = new DocumentDateChangeDialog(new DialogResultListener<String>() {
                @Override
                public void onResult(DialogFragment self, String item) {
                    // The branch is chosen by which radio button is checked, not only by which
                    // view was clicked; the picker returns its date as yyyy-MM-dd.
                    if( fromToDateRadio.isChecked() ){
                        // keep the range ordered: moving one end past the other moves both
                        if( fromDate ){
                            String sCurrentDateTo = dateBothToView.getText().toString();
                            try {
                                DateTime selectedFromDate =  DateTimeUtils.parse("yyyy-MM-dd",item);
                                DateTime currentToDate =  DateTimeUtils.parse("yyyy.MM.dd",sCurrentDateTo);
                                // Example: the end shows day 10 and day 12 is picked as the start,
                                // so the end view and FilterDateTo both become day 12; picking the
                                // same day compares equal and moves nothing.
                                if( currentToDate.compareTo(selectedFromDate) < 0 ){
                                    dateBothToView.setText( selectedFromDate.format("yyyy.MM.dd") );
                                    InventApp.getPrefs().edit().putString("FilterDateTo", item).apply();
                                }
                                InventApp.getPrefs().edit().putString("FilterDateFrom", item).apply();
                            } catch (DateParseException e) {
                                e.printStackTrace();
                            }
                        }
                        else{
                            // The other end is read back from its view text in yyyy.MM.dd form,
                            // while the picked value arrives as yyyy-MM-dd.
                            String sCurrentDateFrom = dateBothFromView.getText().toString();
                            try {
                                DateTime currentFromDate =  DateTimeUtils.parse("yyyy.MM.dd",sCurrentDateFrom);
                                DateTime selectedToDate =  DateTimeUtils.parse("yyyy-MM-dd",item);
                                // Picking an end before the current start pulls the start down to
                                // the same day, both in the view and in FilterDateFrom.
                                if( selectedToDate.compareTo(currentFromDate) < 0 ){
                                    dateBothFromView.setText( selectedToDate.format("yyyy.MM.dd") );
                                    InventApp.getPrefs().edit().putString("FilterDateFrom", item).apply();
                                }
                                InventApp.getPrefs().edit().putString("FilterDateTo", item).apply();
                            } catch (DateParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else if( fromDateRadio.isChecked() ) {
                        try {
                            DateTime selectedDate = DateTimeUtils.parse("yyyy-MM-dd", item);
                            DateTime today = DateTimeUtils.now();
                            // a start date in the future is clamped to today
                            if( today.compareTo(selectedDate) < 0 ){
                                // Clamping replaces item itself, so the view below shows today
                                // rather than the picked date.
                                item = today.format("yyyy-MM-dd");
                            }
                            InventApp.getPrefs().edit().putString("FilterDateFrom", item).apply();
                        } catch (DateParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        // With neither date button checked, the date is stored under the key for
                        // this view's end without any ordering check.
                        if( fromDate )
                            InventApp.getPrefs().edit().putString("FilterDateFrom", item).apply();
                        else
                            InventApp.getPrefs().edit().putString("FilterDateTo", item).apply();
                    }
                    // If the picked value cannot be parsed, the raw string is shown instead of the
                    // dotted form.
                    String sSelectedDate = item;
                    try {
                        sSelectedDate = DateTimeUtils.parse("yyyy-MM-dd",item).format("yyyy.MM.dd");
                    } catch (DateParseException ignore) { }
                    view.setText(sSelectedDate);
                }

                @Override
                public void onCancelled(DialogFragment self, String item) {

                }
            }, date);

            // requireNonNull makes a missing fragment manager fail at once instead of inside show.
            pickDialog.show(Objects.requireNonNull(getParentFragmentManager()), "DateChange");
        }
    }

}
