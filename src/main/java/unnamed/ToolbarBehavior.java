/*
 * Behavior subclass that passes its config to BaseBehavior and exposes a shared static
 * BitmapPrintFactory(6) constant.
 */
package unnamed;

public final class ToolbarBehavior
  extends BaseBehavior
{
  public static final BitmapPrintFactory DEFAULT_CONFIG = new BitmapPrintFactory(6);
  
  public ToolbarBehavior(ResultListener2 config)
  {
    super(config);
  }
}
