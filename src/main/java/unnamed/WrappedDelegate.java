/*
 * Final DelegateContract implementation that only passes its source to BaseWrapper's constructor.
 */
package unnamed;

public final class WrappedDelegate extends BaseWrapper implements DelegateContract {
   public WrappedDelegate(final DelegateSource source) {
      super(source);
   }
}
