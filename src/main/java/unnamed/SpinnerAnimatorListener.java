package unnamed;

import android.animation.Animator;

/**
 * Animator listener for a spinner: on each repeat it advances to the next color and
 * handles a pending restart request.
 */
public final class SpinnerAnimatorListener implements Animator.AnimatorListener
{
    public final La host;
    public final Ka state;

    public SpinnerAnimatorListener(La drawable, Ka s)
    {
        host = drawable;
        state = s;
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
        // This runs before e, f and g are copied into k, l and m, so the next cycle starts from
        // whatever this call left in them.
        host.a(1.0f, state, true);
        state.k = state.e;
        state.l = state.f;
        state.m = state.g;
        // Advance to the next color.
        state.a((state.j + 1) % state.i.length);
        // A pending restart clears the flag and starts a fresh 1332 ms run. Otherwise o counts one
        // more completed cycle.
        if (host.p)
        {
            host.p = false;
            animator.cancel();
            animator.setDuration(1332L);
            animator.start();
            if (state.n)
                state.n = false;
        }
        else
        {
            host.o += 1.0f;
        }
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        // The cycle counter restarts at zero on every start, including the restart above.
        host.o = 0.0f;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }


}
