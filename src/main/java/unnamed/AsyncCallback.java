package unnamed;

/** Result of an asynchronous call: one of the two methods is called once. */
public interface AsyncCallback {
    void onSuccess(Object result);

    void onFailure(Throwable throwable);
}
