package unnamed;

/** Told once the EDA scanner service is bound (ServiceBinder.bind). */
public interface ServiceBindListener {
    void onBound(ServiceBinder binder);
}
