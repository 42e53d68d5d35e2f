/*
 * Cursor over rows of a "Data" table that arrive in pages. next() moves through the current page.
 * When the page is used up and was exactly MaxCount rows long, next() fetches the following page
 * from service using the page's IteratorId and this.iteratorId. A shorter page ends the iteration.
 * Any exception, checked ones included, leaves next() unwrapped through sneakyThrow.
 */
package unnamed;

public final class PagedResultIterator implements ResultCursor {

    public String iteratorId;
    public int index;
		public SerialCipher service;
		public ValueMap client;


    @Override
    public final ValueMap current() {
        return (ValueMap) client.getTable("Data").get(index);
    }

    @Override
    public final void close() {
        this.client = null;
    }

    @Override
    public final boolean next() {
        try {
            // The index advances before the bounds check, so current() reads the row that next()
            // just validated.
            index++;

            DataArray data = this.client.getTable("Data");
            if (data.items.size() <= index) {
                int maxCount = client.getInteger("MaxCount");
                // Only a full page suggests more rows. With MaxCount 100, reaching index 100
                // fetches again, while a 40-row page returns false at index 40.
                if (data.items.size() == maxCount) {

                    Long iteratorId = client.getDecimal("IteratorId").longValue();

                    try {
                        // Lets the catch below compile for the undeclared checked exception
                        if (false) {
                            throw (RemoteCallException) null;
                        }
                        this.client = service.getNextPacket(iteratorId, this.iteratorId);
                    } catch (RemoteCallException e) {
                        throw new FetchException("Wystapil b\u0142\u0105d przy pobieraniu nastepnej paczki", e);
                    }

                    this.client.getDecimal("IteratorId").longValue();
                    boolean isSuccess = this.client.getBoolean("IsSuccess");
                    // A failed response throws only when its Exception struct has Message, with
                    // CauseMessage as the cause when present; keys are matched in upper case.
                    if (!isSuccess) {
                        ValueMap exceptionStruct = this.client.getStruct("Exception");

                        // Extract fields safely handling uppercase keys
                        String message = exceptionStruct.fields.containsKey("Message".toUpperCase()) ? exceptionStruct.getString("Message") : null;
                        String causeMessage = exceptionStruct.fields.containsKey("CauseMessage".toUpperCase()) ? exceptionStruct.getString("CauseMessage") : null;

                        // Throw appropriate exceptions
                        if (message != null) {
                            if (causeMessage != null) {
                                throw new FetchException(message, new Throwable(causeMessage));
                            } else {
                                throw new FetchException(message);
                            }
                        }
                    }

                    // A new page restarts at row 0, and the result tells whether that page has any
                    // row.
                    index = 0;
                    return this.client.getTable("Data").items.size() > index;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } catch (Throwable thrown) {
            // T is inferred as an unchecked type, and the erased cast does nothing at run time, so
            // the original throwable propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
