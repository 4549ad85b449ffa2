package unnamed;

import java.util.ArrayList;

public final class FragmentBackStackCallback implements In
{
    public final androidx.fragment.app.s fragment;
    public final int backStackId;

    public FragmentBackStackCallback(androidx.fragment.app.s fragment, int backStackId)
    {
        this.fragment = fragment;
        this.backStackId = backStackId;
    }

    @Override
    public boolean a(ArrayList records, ArrayList operations)
    {
        // With a non-null w and a negative id, N(-1, 0) on the child manager is tried first. If it
        // returns true, the result is false and O is never called.
        if (fragment.w != null &&
                backStackId < 0 &&
                fragment.w.getChildFragmentManager().N(-1, 0))
            return false;
        return fragment.O(records, operations, backStackId, 1);
    }
}
