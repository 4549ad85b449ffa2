package androidx.fragment.app;

import java.util.ArrayList;

public final class FragmentBackStackCallback implements FragmentManager.OpGenerator
{
    public final FragmentManager fragment;
    public final int backStackId;

    public FragmentBackStackCallback(FragmentManager fragment, int backStackId)
    {
        this.fragment = fragment;
        this.backStackId = backStackId;
    }

    @Override
    public boolean generateOps(ArrayList records, ArrayList operations)
    {
        // With a primary navigation fragment and a negative id, popping its child manager's back
        // stack is tried first. If that pops, the result is false and popBackStackState is never
        // called.
        if (fragment.mPrimaryNav != null &&
                backStackId < 0 &&
                fragment.mPrimaryNav.getChildFragmentManager().popBackStackImmediate())
            return false;
        return fragment.popBackStackState(records, operations, null, backStackId, 1);
    }
}
