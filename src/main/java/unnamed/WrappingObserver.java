/*
 * A SafeInvoker that wraps each target in a SubscriberEvent with code 2 and passes it to the
 * delegate's invokeSafely.
 */
package unnamed;

public final class WrappingObserver extends SafeInvoker {
	
    public final SafeInvoker delegate;
    
    public WrappingObserver( SourceInvoker delegate ) { this.delegate = delegate; }
    
    @Override
    public final void invoke( Subscriber2 target )
    {
        SubscriberEvent event = new SubscriberEvent( 2, target );
        delegate.invokeSafely( event );
    }
}
