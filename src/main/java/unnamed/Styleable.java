package unnamed;

/** Indexes into Material's TextInputLayout styleable (material 1.12.0's R.txt; Material's resources are not linked here). */
public final class Styleable {
    public static final int TextInputLayout_endIconDrawable = 28;
    public static final int TextInputLayout_passwordToggleDrawable = 52;

    private Styleable() {
    }
}
