package unnamed;

public abstract class DefaultValues
{
  /**
   * Assigned in the static block, so readers do not inline it and reading it loads this class.
   */
  public static final int defaultValue;
  
  static
  {
    defaultValue = 0;
    // Reading the field makes sure Defaults is initialized.
    DefaultsConfig config = Defaults.config;
  }

  /**
   * The shared map without entries.
   */
  public static final OrderedMapBase EMPTY = new OrderedMapBase() {
  };
}

