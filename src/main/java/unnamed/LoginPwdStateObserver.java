/*
 * Binds the login screen to its view-model state. Each DocumentState passed to accept2 updates the
 * refresh spinner, the login button and a wait dialog, then handles a pending operator or message
 * once and clears it from the view model. The one-time handling relies on the fragment's attempts
 * and failures fields, which remember the last page and attempt values already handled.
 * Pull-to-refresh stops the spinner and queues a task that asks to confirm downloading operators.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.concurrent.Executor;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.menu.MenuActivity;
import pl.com.galnolix.android.inventapp.ui.operator.LoginPwdFragment;
import pl.com.galnolix.android.inventapp.R;

public final class LoginPwdStateObserver implements ValueCallback, SwipeRefreshLayout.OnRefreshListener {
    public final LoginPwdFragment fragment;

    public LoginPwdStateObserver(LoginPwdFragment loginPwdFragment) {
        this.fragment = loginPwdFragment;
    }

    @Override
    public void accept2(final Object value) {
        DocumentState documentState = (DocumentState) value;
        LoginPwdFragment loginPwdFragment = this.fragment;
        // The spinner shows while locked or forced is set; pending does not affect it and drives
        // the wait dialog instead.
        loginPwdFragment.swipeRefresh.setRefreshing((documentState.locked) || (documentState.forced));

        View button = loginPwdFragment.loginButton;
        if (button != null) {
            // The login button stays disabled while any flag of the state is set.
            button.setEnabled(!documentState.hasAnyFlag());
        }

        if (documentState.pending) {
            // A non-null loginCallback means the dialog is already showing, so repeated pending
            // states don't stack dialogs. With no activity attached, nothing is shown.
            if (loginPwdFragment.loginCallback == null) {
                FragmentActivity activity = loginPwdFragment.getActivity();
                if (activity != null) {
                    WaitDialog dialog = new WaitDialog(activity);
                    loginPwdFragment.loginCallback = dialog;
                    dialog.setTitle(loginPwdFragment.getString(R.string.progress_logging_in));
                    loginPwdFragment.loginCallback.show();
                    loginPwdFragment.subscription = new DocumentHandle(loginPwdFragment.loginCallback, activity);
                    loginPwdFragment.subscription.setMessage(loginPwdFragment.getString(R.string.progress_logging_in));
                }
            }
        } else {
            // When pending clears, the handle is released and both references are dropped, so the
            // next pending state builds a fresh dialog.
            DocumentHandle handle = loginPwdFragment.subscription;
            if (handle != null) {
                handle.release();
            }
            loginPwdFragment.subscription = null;
            loginPwdFragment.loginCallback = null;
        }

        Operator responseSource = documentState.sort;
        int page2 = documentState.page;
        // Comparing page with the stored attempts value means each operator event acts only once,
        // even when the same state is delivered again.
        if (responseSource != null && loginPwdFragment.attempts != page2) {
            loginPwdFragment.attempts = page2;
            FragmentActivity activity = loginPwdFragment.getActivity();
            // Only a MenuActivity host opens the document type. An exception there is shown in an
            // error dialog with its message instead of escaping the observer.
            if (activity instanceof MenuActivity) {
                try {
                    ((MenuActivity) activity).chooseDocumentType(responseSource);
                } catch (Exception e) {
                    TAppInvent.notifier.showErrorDetails(activity, loginPwdFragment.getString(R.string.dialog_title_error), e.getMessage(), e);
                }
            }
            BackgroundStateHolder loginPwdViewModel = loginPwdFragment.viewModel;
            DocumentState state = loginPwdViewModel.getState();
            int integer = state.page;
            // Clear the handled operator only if the state still refers to the same event
            loginPwdViewModel.setState(integer == page2
                    ? new DocumentState(state.locked, state.pending, state.forced, state.filter, null, state.page, state.cursor, state.attempt)
                    : state);
        }

        DocumentItem item = documentState.cursor;
        int attempt = documentState.attempt;
        // showMessage is tried only for a new attempt value. If it returns false, failures is not
        // updated and the cursor stays in the state, so a later delivery tries again.
        if (item != null && loginPwdFragment.failures != attempt && loginPwdFragment.showMessage(item)) {
            loginPwdFragment.failures = attempt;
            BackgroundStateHolder loginPwdViewModel = loginPwdFragment.viewModel;
            DocumentState state = loginPwdViewModel.getState();
            int integer = state.attempt;
            // As in the operator branch, the message is cleared only while the view model's
            // attempt still equals the handled one, so a newer message is kept.
            loginPwdViewModel.setState(integer == attempt
                    ? new DocumentState(state.locked, state.pending, state.forced, state.filter, state.sort, state.page, null, state.attempt)
                    : state);
        }
    }
    
    @Override
    public void onRefresh() {
        // The gesture's spinner is stopped at once because the work goes to the executor. Without
        // an activity or an executor, the pull does nothing else.
        this.fragment.swipeRefresh.setRefreshing(false);
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            Executor executor = this.fragment.executor;
            if (executor != null) {
                String titleText = this.fragment.getString(R.string.title_operators);
                String dialogMessage = this.fragment.getString(R.string.confirm_download_operators);
                executor.execute(new DispatchTask(this.fragment, activity, titleText, dialogMessage, 12));
            }
        }
    }
}
