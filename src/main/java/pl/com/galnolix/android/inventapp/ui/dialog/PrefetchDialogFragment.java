/*
 * Base dialog that places one content view built from a loaded item, showing a progress bar if
 * loading runs long. onCreateDialog builds a FrameLayout with a hidden ProgressBar and schedules
 * showProgressRunnable. It then subscribes to the view model's state subject and, unless a load is
 * running or has already delivered an item, subscribes createSource and turns its item, error or
 * completion into statuses 2, 4 or 3. showContent and addContent put the subclass's view in place,
 * and onDestroyView drops the UI subscription, queued handler work and flags.
 */
package pl.com.galnolix.android.inventapp.ui.dialog;

import io.reactivex.rxjava3.schedulers.Schedulers;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import unnamed.CallbackDispatcher;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import unnamed.DrawListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import unnamed.PreDrawListener;
import unnamed.PrefetchResult;
import unnamed.PrefetchViewModel;
import unnamed.ShowProgressRunnable;
import unnamed.UiTaskRunnable;
import androidx.lifecycle.ViewModelProvider;

public abstract class PrefetchDialogFragment<T> extends DialogFragment {
    public PrefetchViewModel viewModel;
    public FrameLayout container;
    public ProgressBar progressBar;
    public long contentStartTime;
    /**
     * Holds UI-side subscriptions only and is cleared in onDestroyView; the load's own
     * subscription lives in the view model's stateDisposables.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Main-looper handler that runs the delayed progress task and the posted content task;
     * onDestroyView removes everything queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long loadStartTime = 0;
    /**
     * Set when showProgressRunnable is posted, and cleared when addContent cancels it or when the
     * view is destroyed.
     */
    public boolean delayPending = false;
    public boolean progressVisible = false;
    public boolean childLimitReached = false;
    public boolean isReady = false;

    public final ShowProgressRunnable showProgressRunnable = new ShowProgressRunnable(this,0);

    public abstract Observable createSource();
    public abstract void prefetch();
    public void onContentReady() {}

    public abstract View createView(T item);

    public final void addContent(T item) {
        // The container starts with the progress bar as its only child, so only the first content
        // view passes; any later item takes the else branch.
        if (container.getChildCount() <= 1) {
            // The result is unused, but requireContext throws IllegalStateException once the
            // fragment is detached, so a late item stops here.
            requireContext();
            View child = createView(item);
            if (child != null) {
                child.setAlpha(0f);
                child.setVisibility(View.VISIBLE);
                container.addView(child, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));

                child.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, child));
                child.getViewTreeObserver().addOnDrawListener(new DrawListener(this));
                // The content's own step (focus, buttons) runs once its views stand in the dialog.
                prefetch();
            }
        } else {
            // A further item never replaces the view; it only cancels the pending progress task
            // and hides the bar if it is shown.
            childLimitReached = true;
            if (delayPending) {
                handler.removeCallbacks(showProgressRunnable);
                delayPending = false;
            }
            if (progressVisible) {
                setProgressVisible(false);
            }
        }
    }

    public final void showContent(T item) {
        // Example: an item arriving 150 ms after onCreateDialog goes straight to addContent, while
        // one arriving at 350 ms with the bar hidden shows the bar and is posted to the handler
        // instead of being added inline.
        if (SystemClock.uptimeMillis() - loadStartTime < 200L ||
                progressVisible) {
            addContent(item);
        } else {
            setProgressVisible(true);
            progressVisible = true;

            UiTaskRunnable r = new UiTaskRunnable(28, this,item);

            handler.post(r);
        }
    }

    public final void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        Dialog d = getDialog();
        if (d != null) d.setCancelable(true);
        // ViewModelProvider(this) scopes the view model to this fragment, so its state and
        // stateDisposables survive onDestroyView.
        viewModel = new ViewModelProvider(this).get(PrefetchViewModel.class);
        // The data the subclass was opened with (LotPositionDialog's line and profile) is not kept
        // in the saved state, so a dialog that the system re-creates closes.
        if (savedInstanceState != null)
            dismiss();
    }

    @Override
    public final void onDestroyView() {
        // Ends only the UI observer; the load held in the view model's stateDisposables is not
        // cleared here.
        disposables.clear();
        handler.removeCallbacksAndMessages(null);
        delayPending = false;
        progressVisible = false;
        childLimitReached = false;
        isReady = false;
        super.onDestroyView();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        loadStartTime = SystemClock.uptimeMillis();
        Context context = requireContext();

        container = new FrameLayout(context);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);

        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        container.addView(progressBar, progressParams);

        // Math.max of two constants is always 200, so the progress task is always posted.
        long delay = Math.max(0L, 200L);
        if (delay > 0L) {
            delayPending = true;
            handler.postDelayed(showProgressRunnable, delay);
        }

        // The view follows the load state on the main thread.
        CallbackDispatcher callback = new CallbackDispatcher(29, this);

        disposables.add(viewModel.state.observeOn(AndroidSchedulers.mainThread()).subscribe(callback::accept));

        PrefetchViewModel vm = viewModel;

        BehaviorSubject<PrefetchResult> subject = vm.state;
        // Loading starts only while the state holds no value (empty, completed or failed)
        if (!subject.hasValue() || subject.getValue().status == 3 || subject.getValue().status == 4) {
            // Status 1 is published before the source is subscribed, so a second onCreateDialog
            // during this load finds status 1 and skips the block.
            subject.onNext(new PrefetchResult(1, null, null));

            CompositeDisposable stateDisposables = vm.stateDisposables;

            // createSource is called here on the calling thread; only its subscription moves to
            // Schedulers.single, and results return on the main thread.
            Observable sourceFlowable2 = java.util.Objects.requireNonNull(createSource(), "loadData() must not return null")
                    .subscribeOn(Schedulers.single());

            stateDisposables.add(sourceFlowable2.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    item -> subject.onNext(new PrefetchResult(2, item, null)),
                    error -> subject.onNext(new PrefetchResult(4, null, (Throwable) error)),
                    () -> {
                        // Completion after an item keeps the content; without one it is the empty result.
                        if (subject.getValue() == null || subject.getValue().status != 2)
                            subject.onNext(new PrefetchResult(3, null, null));
                    }));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(container);
        builder.setCancelable(true);

        Dialog dialog = builder.create();


        return dialog;
    }
}
