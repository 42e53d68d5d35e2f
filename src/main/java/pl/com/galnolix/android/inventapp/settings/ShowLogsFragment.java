/*
 * Shows the log in a RecyclerView with pinch-to-zoom text and keeps the text size in preferences
 * between visits. onCreateView reads the size and seeds a PinchZoomListener with it. onViewCreated
 * adds a divider and layout manager, and loads the log only through a confirm dialog whose action
 * is a LogLoader. onDestroy saves the size back.
 */
package pl.com.galnolix.android.inventapp.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.ConfirmDialog;
import unnamed.DividerItemDecoration;
import unnamed.InventApp;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.LogAdapter;
import unnamed.PinchZoomListener;
import unnamed.LogLoader;
import unnamed.UiHelpers;

public class ShowLogsFragment extends Fragment {


    public RecyclerView logList;
    public LogAdapter logAdapter;
    public int textSize;
    public boolean reversed;
    public String logText;

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        @SuppressLint("InflateParams") final View v =
                requireActivity().getLayoutInflater().inflate(R.layout.show_logs, null);

        logList = v.findViewById(R.id.show_logs_view);

        logList.setLayoutManager(new LinearLayoutManager(getContext()));
        logList.setItemAnimator(new DefaultItemAnimator());

        // Read from ShowLogs/TextSize, the key onDestroy writes, with 10 when nothing is stored.
        textSize = UiHelpers.getPreferenceInt((TAppInvent) InventApp.app, "ShowLogs/TextSize", 10);

        final PinchZoomListener zoomListener = new PinchZoomListener();
        // Zoom starts from a scale of 1 and no pinch distance.
        zoomListener.scale = 1.0F;
        zoomListener.previousScale = 1.0F;
        zoomListener.pinchDistance = 0.0F;
        zoomListener.textSize = textSize;
        logList.addOnItemTouchListener(zoomListener);

        return v;
    }

    @Override
    public final void onDestroy() {

        // commit writes synchronously; the adapter's size is saved when an adapter exists,
        // otherwise the size read at creation.
        UiHelpers.preferencesEditor((TAppInvent) InventApp.app)
                .putInt("ShowLogs/TextSize", logAdapter != null ? logAdapter.textSize : textSize)
                .commit();
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {

        // This replaces the layout manager set in onCreateView, and this new one is the one given
        // to LogLoader.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        logList.addItemDecoration(new DividerItemDecoration());
        logList.setLayoutManager(layoutManager);

        final LogLoader importer = new LogLoader();
        importer.fragment = this;
        importer.layoutManager = layoutManager;
        new ConfirmDialog(getActivity(),
                importer,
                R.string.log_prompt_reload_log).show();
    }

}
