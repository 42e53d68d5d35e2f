/*
 * Runs the login screen: a login field, a masked password field, a login button and an optional
 * pull-to-refresh. A fragment-scoped BackgroundStateHolder keeps a DocumentState that
 * LoginPwdStateObserver watches for the view's lifetime. onViewCreated queues an initial
 * StateLoadTask while the state is still empty, and submitLogin queues a DispatchTask2 with the
 * typed credentials on the holder's executor. Both store the new state through setState before
 * queuing their task. onDestroyView shuts down the local executor, releases the subscription and
 * drops the view references so destroyed views are not held.
 */
package pl.com.galnolix.android.inventapp.ui.operator;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.common.InventFragment;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;

import unnamed.MenuRunnable;
import unnamed.BackgroundStateHolder;
import unnamed.ClickListener;
import unnamed.DispatchTask2;
import unnamed.DocumentHandle;
import unnamed.DocumentState;
import unnamed.EditorActionListener;
import unnamed.InventApp;
import unnamed.WaitDialog;
import unnamed.LoginPwdStateObserver;
import unnamed.StateLoadTask;
import unnamed.ThrottledClickListener;

public class LoginPwdFragment extends InventFragment {
   public BackgroundStateHolder viewModel;
   public int attempts = 0;
   public int failures = 0;
   public EditText passwordEdit;
   public EditText loginEdit;
   public Button loginButton;
   public SwipeRefreshLayout swipeRefresh;
   /**
    * Created in onViewCreated only while refresh is enabled; the load and login tasks run on the
    * state holder's executor instead.
    */
   public ExecutorService executor;
   public WaitDialog loginCallback;
   /**
    * Released and set to null in onDestroyView.
    */
   public DocumentHandle subscription;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_login_password, container, false);
      if (((TAppInvent) InventApp.app).isSmallScreen()) {
         TextView logoView = view.findViewById(R.id.text_logo);
         logoView.setTextSize(29.0F);
         logoView.setText(this.getString(R.string.label_login_logo));
         DisplayMetrics metrics = this.getResources().getDisplayMetrics();
         // 25 dp converted to pixels, with + 0.5 rounding to nearest: at density 2.75, 68.75 + 0.5
         // = 69.25, cast to 69.
         int topPadding = (int) (25.0F * metrics.density + 0.5F);
         logoView.setPadding(0, topPadding, 0, 0);
      }

      this.passwordEdit = view.findViewById(R.id.pwd_edit);
      this.loginEdit = view.findViewById(R.id.login_edit);
      this.loginButton = view.findViewById(R.id.login_button);
      this.swipeRefresh = view.findViewById(R.id.swipe_refresh);
      return view;
   }

   @Override
   public final void onDestroyView() {
      if (this.swipeRefresh != null) {
         // Detaching the listener stops refresh callbacks into a fragment whose view is gone.
         this.swipeRefresh.setOnRefreshListener(null);
      }

      if (this.executor != null) {
         // shutdownNow tries to interrupt a running task and drops queued ones; null lets the next
         // onViewCreated create a new executor.
         this.executor.shutdownNow();
         this.executor = null;
      }

      if (this.subscription != null) {
         this.subscription.release();
      }

      // The fragment can outlive its view, so these fields would otherwise keep destroyed views
      // alive.
      this.subscription = null;
      this.loginCallback = null;
      this.loginEdit = null;
      this.passwordEdit = null;
      this.loginButton = null;
      this.swipeRefresh = null;
      super.onDestroyView();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      // The host must be a MenuActivity, otherwise the cast throws ClassCastException.
      MenuActivity activity = (MenuActivity)this.requireActivity();
      Runnable dismissRunnable = new MenuRunnable(activity, 0);
      Thread dismissThread = new Thread(dismissRunnable);
      dismissThread.start();
      ImageView backButton = view.findViewById(R.id.button_operator_back);
      backButton.setOnClickListener(new ThrottledClickListener(6, this));
      // Scoped to this fragment, so the holder and its state survive view re-creation and
      // configuration changes.
      this.viewModel = new ViewModelProvider(this).get(BackgroundStateHolder.class);
      // Tied to the view lifecycle, so observation stops in onDestroyView.
      this.viewModel.stateFlow.observe(this.getViewLifecycleOwner(), new LoginPwdStateObserver(this));
      this.passwordEdit.setOnEditorActionListener(new EditorActionListener(6, this));
      this.loginButton.setOnClickListener(new ClickListener(26, this));
      this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
      if (!((TAppInvent) InventApp.app).refreshDisabled) {
         this.executor = Executors.newSingleThreadExecutor();
         // A new observer instance also serves as the refresh listener.
         this.swipeRefresh.setOnRefreshListener(new LoginPwdStateObserver(this));
      } else {
         this.swipeRefresh.setEnabled(false);
      }

      BackgroundStateHolder stateHolder = this.viewModel;
      DocumentState currentState = stateHolder.getState();
      // Loads only when no filter is set yet and no flag is raised, so a re-created view reuses a
      // state that already has a filter or a raised flag.
      if (currentState.filter == null && !currentState.hasAnyFlag()) {
         // Copy with the first constructor argument set to true and every other field carried
         // over; it is stored before the task is queued.
         DocumentState newState = new DocumentState(true, currentState.pending, currentState.forced, currentState.filter, currentState.sort, currentState.page, currentState.cursor, currentState.attempt);
         stateHolder.setState(newState);
         StateLoadTask task = new StateLoadTask(stateHolder, 0);
         stateHolder.executor.execute(task);
      }
   }

   /**
    * Does nothing before onViewCreated has set viewModel. The task is queued only when no flag is
    * raised, yet both fields are cleared and focus returns to the login field either way, so input
    * typed while a flag is raised is discarded.
    */
   public final void submitLogin() {
      if (this.viewModel != null) {
         String userLogin = this.loginEdit.getText().toString();
         String userPassword = this.passwordEdit.getText().toString();
         BackgroundStateHolder stateHolder = this.viewModel;
         DocumentState currentState = stateHolder.getState();
         if (!currentState.hasAnyFlag()) {
            currentState = currentState.withForced(true);
            stateHolder.setState(currentState);
            DispatchTask2 loginTask = new DispatchTask2(0, stateHolder, userLogin, userPassword);
            stateHolder.executor.execute(loginTask);
         }

         this.loginEdit.getText().clear();
         this.passwordEdit.getText().clear();
         this.loginEdit.requestFocus();
      }
   }
}
