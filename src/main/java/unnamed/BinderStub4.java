package unnamed;

import android.os.Bundle;

/** The binder a BinderParcelable writes: each result sent to it goes to the parcelable's onResult. */
public final class BinderStub4 extends BinderHolderStub {
    public final BinderParcelable receiver;

    public BinderStub4(BinderParcelable receiver) {
        this.receiver = receiver;
    }

    @Override
    public void send(int resultCode, Bundle resultData) {
        this.receiver.onResult(resultCode, resultData);
    }
}
