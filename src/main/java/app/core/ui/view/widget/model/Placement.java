package app.core.ui.view.widget.model;

/**
 * Ordered levels, each with an index and an open/closed flag.
 */
public class Placement {

  public static final Placement OPEN_0 = new Placement(0, false);
  public static final Placement CLOSED_1 = new Placement(1, true);
  public static final Placement OPEN_2 = new Placement(2, false);
  public static final Placement CLOSED_3 = new Placement(3, true);
  public static final Placement OPEN_4 = new Placement(4, false);
  public static final Placement CLOSED_5 = new Placement(5, true);
  public static final Placement OPEN_6 = new Placement(6, false);
  public static final Placement CLOSED_7 = new Placement(7, true);
  public static final Placement OPEN_8 = new Placement(8, false);
  public static final Placement CLOSED_9 = new Placement(9, true);
  public static final Placement OPEN_10 = new Placement(10, false);
  public static final Placement CLOSED_10 = new Placement(10, true);


  /**
   * Array position must equal each level's index up to 10, since next() looks levels up by index +
   * 1; CLOSED_10 must stay last.
   */
  public static final Placement[] LEVELS = {
      OPEN_0, CLOSED_1, OPEN_2, CLOSED_3, OPEN_4,
      CLOSED_5, OPEN_6, CLOSED_7, OPEN_8, CLOSED_9,
      OPEN_10, CLOSED_10
  };

  public final int index;

  public final boolean closed;

  public Placement(int index, boolean closed) {
    this.index = index;
    this.closed = closed;
  }

  /**
   * Returns true if this index is lower than {@code other}'s, or equal to it
   * while this level is open (or is {@link #CLOSED_9}).
   */
  public boolean isBefore(Placement other) {
    return (index < other.index)
        || ((!closed || this == CLOSED_9) && (index == other.index));
  }

  /**
   * Closed levels return themselves and open ones step one place on, so OPEN_4 gives CLOSED_5 and
   * OPEN_10 gives CLOSED_10.
   */
  public Placement next() {
    return closed ? this : LEVELS[index + 1];
  }

}
