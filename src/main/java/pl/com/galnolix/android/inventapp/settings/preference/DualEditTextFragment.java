/*
 * A settings tab with two text inputs and a switch. It is created through newInstance, which
 * stores its arguments in a Bundle, and onCreateView reads them back to find the preference key
 * and message. The value stored under that key is split on ':' into the two inputs, and the switch
 * starts from the "SwitchAddressInputType" preference. onAttach gets the SettingsViewModel first,
 * so onCreateView can observe its three events for as long as the view lives.
 */
package pl.com.galnolix.android.inventapp.settings.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import unnamed.DualEditTextObserver;
import unnamed.CheckedChangeListener;
import unnamed.InventApp;
import unnamed.SimpleTextWatcher;
import unnamed.MathUtil;
import unnamed.SettingsViewModel;
import unnamed.ViewStateHolder;
import unnamed.UiTaskRunnable2;
import pl.com.galnolix.android.inventapp.R;

public class DualEditTextFragment extends Fragment {
    public String key = "";
    public int messageResId;
    public boolean isMainDataExchange;
    public int position;
    public TextInputEditText firstInput;
    public TextInputEditText secondInput;
    public SwitchMaterial switchInputType;
    public SettingsViewModel viewModel;

    /**
     * Each argument goes under a fixed Bundle key ("key", "message", "isMainDataExchange",
     * "position"), and onCreateView reads them back under the same names, so both sides must
     * change together.
     */
    public static DualEditTextFragment newInstance(String str, int i, boolean z, int i2) {
        DualEditTextFragment dualEditTextFragment = new DualEditTextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", str);
        bundle.putInt("message", i);
        bundle.putBoolean("isMainDataExchange", z);
        bundle.putInt("position", i2);
        dualEditTextFragment.setArguments(bundle);
        return dualEditTextFragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This runs in onAttach, before onCreateView, so viewModel is set by the time the
        // observers are registered.
        viewModel = new ViewStateHolder(requireActivity()).obtainViewModel(SettingsViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_host_port_tab, viewGroup, false);
        // Without arguments, each field keeps its default: key "", messageResId 0,
        // isMainDataExchange false and position 0.
        if (getArguments() != null) {
            this.key = getArguments().getString("key");
            this.messageResId = getArguments().getInt("message");
            this.isMainDataExchange = getArguments().getBoolean("isMainDataExchange");
            this.position = getArguments().getInt("position");
        }
        this.firstInput = inflate.findViewById(R.id.edit_host);
        this.secondInput = inflate.findViewById(R.id.edit_port);
        this.switchInputType = inflate.findViewById(R.id.switch_host_as_name);
        ((MaterialTextView) inflate.findViewById(R.id.text_tab_message)).setText(getString(this.messageResId));
        this.firstInput.addTextChangedListener(new SimpleTextWatcher(2));
        this.secondInput.addTextChangedListener(new SimpleTextWatcher(2));
        this.switchInputType.setOnCheckedChangeListener(new CheckedChangeListener(4, this));
        String str = InventApp.getPrefs().getString(this.key, "");
        if (str.length() > 0) {
            String[] split = str.split(":");
            if (split.length == 1) {
                this.firstInput.setText(split[0]);
            } else if (split.length != 0) {
                this.firstInput.setText(split[0]);
                this.secondInput.setText(split[1]);
            }
        }
        SwitchCompat switchCompat = this.switchInputType;
        // The switch state comes from one global preference, not from this tab's key. The listener
        // is already attached, so setting it to true also runs that listener.
        switchCompat.setChecked(InventApp.getPrefs().getBoolean("SwitchAddressInputType", false));
        // Only the tab at position 0 takes focus when its view is created.
        if (this.position == 0) {
            focusAndShowKeyboard();
        }
        // The observers are bound to the view lifecycle owner, so they stop when the view is
        // destroyed. The numbers 1, 2 and 0 tell the one DualEditTextObserver class which event it
        // handles.
        this.viewModel.primaryEvent.observe(getViewLifecycleOwner(), new DualEditTextObserver(this, 1));
        this.viewModel.secondaryEvent.observe(getViewLifecycleOwner(), new DualEditTextObserver(this, 2));
        this.viewModel.tertiaryEvent.observe(getViewLifecycleOwner(), new DualEditTextObserver(this, 0));
        return inflate;
    }

    /**
     * Focuses the second input if it already has text and the first input otherwise.
     * UiTaskRunnable2 is posted to the focused view, so it runs later on the UI thread, after the
     * current work ends.
     */
    public final void focusAndShowKeyboard() {
        if (this.secondInput.getText() == null || this.secondInput.getText().toString().length() <= 0) {
            MathUtil.focusField(this.firstInput);
            View view = this.firstInput;
            view.post(new UiTaskRunnable2(16, view));
            return;
        }
        MathUtil.focusField(this.secondInput);
        View view2 = this.secondInput;
        view2.post(new UiTaskRunnable2(16, view2));
    }
}
