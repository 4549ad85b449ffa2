/*
 * Decides whether an int belongs to one of eleven fixed rules chosen by kind, with one shared
 * instance for each kind from 0 to 10. Kinds 0, 3, 7, 8 and 9 accept a value when the matching
 * StringUtils lookup returns non-zero. Kinds 1, 2, 4, 5 and 6 accept small fixed sets of values.
 * Any other kind, including 10 and negatives, falls back to the kind-10 lookup.
 */
package unnamed;

/** Tests whether an int value is accepted by the rule selected by {@code kind}. */
public final class CategoryMatcher implements CodePredicate {

  public static final CategoryMatcher KIND_ZERO = new CategoryMatcher(0);
  public static final CategoryMatcher KIND_ONE = new CategoryMatcher(1);
  public static final CategoryMatcher KIND_TWO = new CategoryMatcher(2);
  public static final CategoryMatcher KIND_THREE = new CategoryMatcher(3);
  public static final CategoryMatcher KIND_FOUR = new CategoryMatcher(4);
  public static final CategoryMatcher KIND_FIVE = new CategoryMatcher(5);
  public static final CategoryMatcher KIND_SIX = new CategoryMatcher(6);
  public static final CategoryMatcher KIND_SEVEN = new CategoryMatcher(7);
  public static final CategoryMatcher KIND_EIGHT = new CategoryMatcher(8);
  public static final CategoryMatcher KIND_NINE = new CategoryMatcher(9);
  public static final CategoryMatcher KIND_TEN = new CategoryMatcher(10);

  /**
   * Set once at construction, so each instance always applies the same rule.
   */
  public final int kind;

  public CategoryMatcher(int kind) {
    this.kind = kind;
  }

  @Override
  public final boolean test(int point) {
    switch (kind) {
      case 0:
        return StringUtils.lookupKind0(point) != 0;
      case 1:
        // Accepts exactly 0 through 6, so 6 passes while 7 and -1 fail.
        switch (point) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
            return true;
          default:
            return false;
        }
      case 2:
        return point == 0 || point == 1 || point == 2;
      case 3:
        return StringUtils.lookupKind3(point) != 0;
      case 4:
        return point == 0 || point == 1 || point == 2 || point == 3 || point == 4 || point == 5;
      case 5:
        return point == 0 || point == 1;
      case 6:
        // Kind 6 accepts 1 and 2 but not 0, unlike kinds 2 and 5.
        return point == 1 || point == 2;
      case 7:
        return StringUtils.lookupKind7(point) != 0;
      case 8:
        return StringUtils.lookupKind8(point) != 0;
      case 9:
        return StringUtils.lookupKind9(point) != 0;
      default:
        return StringUtils.lookupKind10(point) != 0;
    }
  }
}
