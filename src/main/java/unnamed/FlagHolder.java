/*
 * Holds one immutable enabled flag; the two nested subclasses add nothing but let callers tell the
 * two kinds apart by type.
 */
package unnamed;

public abstract class FlagHolder {
  public static class EnabledFlag extends FlagHolder {
    public EnabledFlag(boolean enabled) {
      super(enabled);
    }
  }

  public static class DisabledFlag extends FlagHolder {
    public DisabledFlag(boolean enabled) {
      super(enabled);
    }
  }

  public final boolean enabled;

  public FlagHolder(boolean enabled) {
    this.enabled = enabled;
  }
}
