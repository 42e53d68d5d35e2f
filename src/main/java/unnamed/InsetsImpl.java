/*
 * Base window-insets implementation that holds one WindowInsetsState and answers every query with
 * a neutral value: no insets, not consumed, not round, no display cutout, and setters that do
 * nothing. The gesture, system-gesture and tappable-element getters delegate to
 * getMandatoryInsets, so overriding that one method changes all three. inset returns the shared
 * CONSUMED state built once when the class loads.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.util.Objects;

public class InsetsImpl
{
  public static final WindowInsetsState CONSUMED;
  
  static
  {
    int i = Build.VERSION.SDK_INT;
    // Picks the insets builder matching the running API level (34, 31, 30, 29 or base), builds
    // once, and follows the compat accessors to a single state shared by all instances.
    CONSUMED = (i >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? new InsetsBuilderApi34() : i >= Build.VERSION_CODES.S ? new InsetsBuilderApi31() : i >= Build.VERSION_CODES.R ? new InsetsBuilderApi30() : i >= Build.VERSION_CODES.Q ? new InsetsBuilderApi29() : new InsetsBuilderBase()).build().compat.getInsets().compat.getStableInsets().compat.getSystemWindowInsets();
  }
  
  public InsetsImpl(WindowInsetsState paramWindowInsetsState)
  {
    this.insets = paramWindowInsetsState;
  }
  
  public void applyToView(View paramView) {}
  
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if (!(paramObject instanceof InsetsImpl)) {
      return false;
    }
    InsetsImpl other = (InsetsImpl)paramObject;
    // Compares the same five values that hashCode hashes, so equal objects hash alike.
    // Objects.equals handles the null cutout this base returns.
    return (isConsumed() == other.isConsumed()) && (isRound() == other.isRound()) && (Objects.equals(getMandatoryInsets(), other.getMandatoryInsets())) && (Objects.equals(getVisibleInsets(), other.getVisibleInsets())) && (Objects.equals(getDisplayCutout(), other.getDisplayCutout()));
  }
  
  public InsetValues getInsetsForType(int paramInt)
  {
    return InsetValues.NONE;
  }
  
  public InsetValues getMandatorySystemGestureInsets()
  {
    return getMandatoryInsets();
  }
  
  public InsetValues getVisibleInsets()
  {
    return InsetValues.NONE;
  }
  
  public int hashCode()
  {
    return Objects.hash(new Object[] { Boolean.valueOf(isConsumed()), Boolean.valueOf(isRound()), getMandatoryInsets(), getVisibleInsets(), getDisplayCutout() });
  }
  
  public InsetValues getSystemGestureInsets()
  {
    return getMandatoryInsets();
  }
  
  public InsetValues getMandatoryInsets()
  {
    return InsetValues.NONE;
  }
  
  public InsetValues getTappableElementInsets()
  {
    return getMandatoryInsets();
  }
  
  public WindowInsetsState inset(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // The offsets are ignored. Every call returns the shared CONSUMED state.
    return CONSUMED;
  }
  
  public boolean isConsumed()
  {
    return false;
  }
  
  public boolean isRound()
  {
    return false;
  }
  
  public void setOverrideInsets(InsetValues[] paramArrayOfInsetValues) {}
  
  public void setRootWindowInsets(WindowInsetsState paramWindowInsetsState) {}
  
  public void setStableInsets(InsetValues paramInsetValues) {}
  
  public void setVisibility(int paramInt) {}
  
  public DisplayCutoutInfo getDisplayCutout()
  {
    return null;
  }
  
  public WindowInsetsState getInsets()
  {
    return this.insets;
  }
  
  public WindowInsetsState getStableInsets()
  {
    return this.insets;
  }
  
  public WindowInsetsState getSystemWindowInsets()
  {
    return this.insets;
  }
  
  /**
   * Set once in the constructor. getInsets, getStableInsets and getSystemWindowInsets all return
   * this same reference.
   */
  public final WindowInsetsState insets;
}
