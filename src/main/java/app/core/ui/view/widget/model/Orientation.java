/*
 * Defines five fixed option constants, each with an index, an enabled flag and a legacy flag,
 * gathered in OPTIONS.
 */
package app.core.ui.view.widget.model;

public class Orientation {

  public static final Orientation OPTION_0 = new Orientation(0, true, false);
  @Deprecated
  public static final Orientation OPTION_1 = new Orientation(1, true, true);
  /**
   * This is the only constant created with enabled false.
   */
  public static final Orientation OPTION_2 = new Orientation(2, false, false);
  public static final Orientation OPTION_3 = new Orientation(3, true, false);
  public static final Orientation OPTION_4 = new Orientation(4, true, false);
  /**
   * Array position matches each option's index, so OPTIONS[i].index equals i for 0 to 4.
   */
  public static final Orientation[] OPTIONS = {
      OPTION_0, OPTION_1, OPTION_2, OPTION_3, OPTION_4
  };

  public final int index;

  public final boolean enabled;

  public final boolean legacy;

  public Orientation(int index, boolean enabled, boolean legacy) {
    this.index = index;
    this.enabled = enabled;
    this.legacy = legacy;
  }

}
