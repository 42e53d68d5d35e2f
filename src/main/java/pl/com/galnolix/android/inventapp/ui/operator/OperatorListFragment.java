/*
 * Shows the operator list as a two-column grid with optional pull-to-refresh. A fragment-scoped
 * StateManager holds a StateSnapshot that OperatorStateObserver watches for the view's lifetime.
 * Before onViewCreated, fromFilter and toFilter can be set on the fragment; onViewCreated copies
 * them into the snapshot once and clears them. It then queues an OperatorLoadTask on the manager's
 * executor when the snapshot still lacks from or to and nothing is loading or refreshing.
 * onDestroyView releases the executor, subscription and adapter and resets loadAttempts.
 */
package pl.com.galnolix.android.inventapp.ui.operator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.common.InventFragment;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;

import unnamed.CustomerList;
import unnamed.DocumentHandle;
import unnamed.InventApp;
import unnamed.MenuRunnable;
import unnamed.StateSnapshot;
import unnamed.WaitDialog;
import unnamed.OperatorLoadTask;
import unnamed.OperatorStateObserver;
import unnamed.SelectionListAdapter;
import unnamed.StateManager;
import unnamed.ThrottledClickListener;

public class OperatorListFragment extends InventFragment {
   public RecyclerView recyclerView;
   public SwipeRefreshLayout swipeRefresh;
   public SelectionListAdapter itemAdapter;
   public ExecutorService executor;
   public WaitDialog loadCallback;
   /**
    * Pending filters handed in before the view exists; consumed and reset to null in
    * onViewCreated.
    */
   public CustomerList fromFilter;
   public CustomerList toFilter;
   public StateManager viewModel;
   public SharedPreferences preferences;
   /**
    * Released and set to null in onDestroyView.
    */
   public DocumentHandle subscription;
   public int loadAttempts = 0;
   public int errorCount = 0;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Default shared preferences for the context the fragment is attached to.
      this.preferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view;
      if (((TAppInvent) InventApp.app).isSmallScreen()) {
         view = inflater.inflate(R.layout.fragment_operators_list_small, container, false);
      } else {
         view = inflater.inflate(R.layout.fragment_operators_list, container, false);
      }

      ImageView backButton = view.findViewById(R.id.button_operator_back);
      this.recyclerView = view.findViewById(R.id.pick_operator_list);
      this.swipeRefresh = view.findViewById(R.id.swipe_refresh);
      backButton.setOnClickListener(new ThrottledClickListener(8, this));
      RecyclerView listView = this.recyclerView;
      // Two columns per row.
      GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 2);
      listView.setLayoutManager(layoutManager);
      this.recyclerView.setItemAnimator(new DefaultItemAnimator());
      return view;
   }

   @Override
   public final void onDestroyView() {
      if (this.swipeRefresh != null) {
         this.swipeRefresh.setOnRefreshListener(null);
      }

      if (this.executor != null) {
         this.executor.shutdownNow();
         this.executor = null;
      }

      if (this.subscription != null) {
         this.subscription.release();
      }

      this.subscription = null;
      this.loadCallback = null;
      if (this.recyclerView != null) {
         // Detaching the adapter lets the adapter and the list be released with the destroyed
         // view.
         this.recyclerView.setAdapter(null);
      }

      this.itemAdapter = null;
      // A re-created view starts counting load attempts from zero.
      this.loadAttempts = 0;
      super.onDestroyView();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      MenuActivity activity = (MenuActivity)this.requireActivity();
      Runnable dismissRunnable = new MenuRunnable(activity, 0);
      Thread dismissThread = new Thread(dismissRunnable);
      dismissThread.start();
      this.viewModel = new ViewModelProvider(this).get(StateManager.class);
      this.viewModel.stateFlow.observe(this.getViewLifecycleOwner(), new OperatorStateObserver(this));
      StateManager stateManager = this.viewModel;
      CustomerList fromFilter = this.fromFilter;
      CustomerList toFilter = this.toFilter;
      StateSnapshot currentState = stateManager.getState();
      // Filters are applied only if from or to is still missing and at least one pending filter is
      // set. Example: from present, to null, fromFilter set and toFilter null gives
      // withFilters(fromFilter, null).
      if ((currentState.from == null || currentState.to == null) && (fromFilter != null || toFilter != null)) {
         StateSnapshot newState = currentState.withFilters(fromFilter, toFilter);
         stateManager.setState(newState);
      }

      // Cleared whether or not they were applied, so a later view re-creation cannot apply them
      // again.
      this.fromFilter = null;
      this.toFilter = null;
      if (!((TAppInvent) InventApp.app).refreshDisabled) {
         this.executor = Executors.newSingleThreadExecutor();
         // A new observer instance also serves as the refresh listener.
         this.swipeRefresh.setOnRefreshListener(new OperatorStateObserver(this));
      } else {
         this.swipeRefresh.setEnabled(false);
      }

      StateManager stateManager2 = this.viewModel;
      StateSnapshot currentState2 = stateManager2.getState();
      // Starts a load only when from or to is missing and neither loading nor refreshing is set,
      // which keeps a second load from being queued while one is under way.
      if (currentState2.from == null || currentState2.to == null) {
         if (!currentState2.loading && !currentState2.refreshing) {
            // The new snapshot has its first constructor argument set to true and the other fields
            // copied; it is stored before the task is queued.
            currentState2 = new StateSnapshot(true, currentState2.refreshing, currentState2.from, currentState2.to, currentState2.sort, currentState2.page, currentState2.cursor);
            stateManager2.setState(currentState2);
            OperatorLoadTask task = new OperatorLoadTask(stateManager2, 0);
            // Runs on the state manager's executor, not the fragment's executor created above.
            stateManager2.executor.execute(task);
         }
      }
   }
}
