package pl.com.galnolix.android.inventapp.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

import unnamed.CardListAdapter;
import unnamed.DispatchHandler;
import unnamed.InventApp;
import unnamed.ItemClickTouchListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.DeviceProfile;
import unnamed.ProfileCatalog;
import unnamed.ResultListener;

/**
 * Fragment to display selectable profiles list.
 * Outside compact mode the currently selected profile is passed to the adapter.
 */
public class ProfileListFragment extends Fragment {
    /** Receives the chosen DeviceProfile. */
    public ResultListener listener;
    /** Shown as the first screen of the app (welcome caption), not from the settings. */
    public boolean isRootScreen;
    public RecyclerView recyclerView = null;
    public CardListAdapter adapter = null;

    public int initialProfileId = 0;
    public int currentProfileId = 0;

    /**
     * Inflates the view for the profile list fragment
     *
     * @param inflater           The LayoutInflater object that can be used to inflate the view
     * @param container          The parent view that the fragment's UI should be attached to
     * @param savedInstanceState The bundle with the previous state of the fragment
     */
    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profilelist, container, false);
        recyclerView = view.findViewById(R.id.rvProfileList);

        // Compact mode recolours the select caption. Otherwise the caption and splice divider are
        // hidden.
        if (isRootScreen) {
            TextView textView = view.findViewById(R.id.tvCaptionSelectProfile);
            textView.setTextColor(getResources().getColor(R.color.white_ghost));
        } else {
            TextView tvCaption = view.findViewById(R.id.tvCaption);
            tvCaption.setVisibility(View.GONE);
            View viewSplice = view.findViewById(R.id.viewSplice);
            viewSplice.setVisibility(View.GONE);
        }

        TAppInvent app = (TAppInvent) InventApp.app;
        // The repository is created on first use, and later views reuse the shared instance and
        // its profile list.
        if (ProfileCatalog.instance == null) {
            ProfileCatalog.instance = new ProfileCatalog();
        }
        List<DeviceProfile> profiles = ProfileCatalog.instance.profiles;
        DeviceProfile currentProfile = null;
        // In compact mode the adapter gets no current profile, so none is marked.
        if (!isRootScreen)
            currentProfile = app.selectedProfile;

        adapter = new CardListAdapter(profiles, currentProfile, requireActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Handles the destruction of the profile list fragment view.
     * Shows a message when the selected profile is the initially selected one.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // A null selected profile keeps the previously stored currentProfileId.
        TAppInvent app = (TAppInvent) InventApp.app;
        DeviceProfile profile = app.selectedProfile;
        if (profile != null) {
            currentProfileId = profile.type;
        }

        // Zero means unset, so the message shows only when both ids are nonzero and equal.
        // initialProfileId stays 0 unless assigned from outside this class.
        if (currentProfileId != 0 && initialProfileId != 0) {
            if (currentProfileId == initialProfileId) {
                TAppInvent.notifier.showInfo(getActivity(), R.string.profile_selected);
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // recyclerView is assigned in onCreateView, which runs before this method.
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(
                getContext(),
                recyclerView,
                new DispatchHandler(29, this)
        ));

    }
}
