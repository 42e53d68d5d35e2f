/*
 * Single lifecycle observer whose kind picks how it reacts to a state change, with target and
 * extra holding what that case needs. Kind 0 calls the matching typed callback on a
 * LifecycleEventObserver and then forwards to an optional second observer. Kinds 1 to 3 serve a
 * pager adapter, a Handler and a start action. Kind 4 and any other value run handler lists from a
 * LifecycleCallbackRegistry.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import android.os.Handler;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public final class LifecycleObserverAdapter implements GenericLifecycleObserver {
    public final int kind;
    public final Object target;
    public final Object extra;

    public LifecycleObserverAdapter(ObserverHandler target) {
        this.kind = 4;
        this.target = target;
        // The registry entry is looked up by the target's class in ClassInfoCache and built with
        // createInfo only when that lookup returns null.
        ClassInfoCache classInfo = ClassInfoCache.instance;
        Class cls = target.getClass();
        LifecycleCallbackRegistry strategy = (LifecycleCallbackRegistry) classInfo.infoCache.get(cls);
        this.extra = (strategy != null) ? strategy : classInfo.createInfo(cls, null);
    }

    /**
     * Wywoływane, gdy zmienia się stan źródła zdarzenia cyklu życia.
     *
     * @param source Interfejs LifecycleOwner
     * @param event  Zdarzenie cyklu życia zgłoszone przez [source].
     */
    @Override
    public final void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
        switch (kind) {
            case 0:
                LifecycleEventObserver object = (LifecycleEventObserver) target;
                // A delivered ON_ANY goes to Checks.fail and returns before the forward below; an
                // event not listed here throws NamedKeyBase(6).
                switch (event) {
                    case ON_CREATE:
                        object.onCreate(source);
                        break;
                    case ON_START:
                        object.onStart(source);
                        break;
                    case ON_RESUME:
                        object.onResume(source);
                        break;
                    case ON_PAUSE:
                        object.onPause(source);
                        break;
                    case ON_STOP:
                        object.onStop(source);
                        break;
                    case ON_DESTROY:
                        object.onDestroy(source);
                        break;
                    case ON_ANY:
                        Checks.fail("ON_ANY must not been send by anybody");
                        return;
                    default:
                        throw new NamedKeyBase(6);
                }

                GenericLifecycleObserver genericObserver = (GenericLifecycleObserver) extra;
                if (genericObserver != null) {
                    genericObserver.onStateChanged(source, event);
                    return;
                }
                return;
            case 1:
                FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) extra;
                SimpleViewHolder holder = (SimpleViewHolder) target;
                // Runs for any event, but only when fragmentManager.R() is false. It then calls
                // b(this) on the source's lifecycle, and calls finishUpdate only if the container
                // is attached to a window.
                if (!pagerAdapter.fragmentManager.R()) {
                    source.getLifecycle().b(this);
                    FrameLayout frameLayout = (FrameLayout) holder.container;
                    WeakHashMap weakHashMap = ViewTags.tags;
                    if (frameLayout.isAttachedToWindow()) {
                        pagerAdapter.finishUpdate(holder);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // On ON_DESTROY the CallbackRunnable in extra is removed from the Handler before
                // b(this) is called.
                if (event == LifecycleEvent.ON_DESTROY) {
                    Handler handler = (Handler) target;
                    handler.removeCallbacks((CallbackRunnable) extra);
                    source.getLifecycle().b(this);
                    return;
                }
                return;
            case 3:
                // onExit(this) on the handler runs before the start action executes.
                if (event == LifecycleEvent.ON_START) {
                    AbstractEventHandler handler2 = (AbstractEventHandler) target;
                    handler2.onExit(this);
                    StartAction startAction = (StartAction) extra;
                    startAction.execute();
                    return;
                }
                return;
            default:
                LifecycleCallbackRegistry strategy = (LifecycleCallbackRegistry) extra;
                ObserverHandler object3 = (ObserverHandler) target;
                HashMap eventToHandlers = strategy.eventToHandlers;

                // Handlers for the exact event run first, then the ON_ANY list, and both get the
                // real event: an ON_STOP runs the ON_STOP list, then the ON_ANY list.
                LifecycleCallbackRegistry.invokeCallbacks(
                    (List) eventToHandlers.get(event), source,
                    event, object3);

                LifecycleCallbackRegistry.invokeCallbacks(
                    (List) eventToHandlers.get(LifecycleEvent.ON_ANY), source,
                    event, object3);
                return;
        }
    }

    /**
     * kind must match the types in target and extra, because onStateChanged casts them by kind.
     */
    public LifecycleObserverAdapter(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    public LifecycleObserverAdapter(FragmentPagerAdapter fragmentPagerAdapter,
                                    SimpleViewHolder simpleViewHolder) {
        this.kind = 1;
        this.extra = fragmentPagerAdapter;
        this.target = simpleViewHolder;
    }
}
