/*
 * Acts as either a stack-trace trimmer or a Glide request-manager tree node, depending on how the
 * instance was built. Neither method checks kind. Callers must call trim only on kind 5, and
 * getDescendants only on kind 3, whose first and second have the types it casts them to. trim
 * joins the head and the tail of a long trace. getDescendants walks the fragment tree and looks up
 * each fragment's lifecycle in the holder's map.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Helper objects that ContentHolder hands out, one role per kind: 3 is the tree node of a request
 * manager (first: the ContentHolder whose primary maps lifecycles to request managers, second: the
 * child FragmentManager); 5 trims a stack trace to its first and last frames. Other kinds are only
 * passed along (the request-manager factory of ContentHolder kind 12).
 */
public final class SharedDelegate implements StackTraceTrimmer, RequestManagerTreeNode {
    /** The longest trace kind 5 lets through. */
    private static final int MAX_FRAMES = 1024;

    public final int kind;
    public final Object first;
    public final Object second;

    public SharedDelegate(int kind) {
        this(kind, null, null);
    }

    public SharedDelegate(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Kind 5: keeps the first and the last half of MAX_FRAMES frames and drops the middle. */
    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        // A trace of 1024 frames or fewer comes back as the same array, not as a copy.
        if (elements.length <= MAX_FRAMES) {
            return elements;
        }
        // With MAX_FRAMES at 1024, back and front are both 512. A 3000-frame trace keeps frames 0
        // to 511 and 2488 to 2999, and the result is always exactly 1024 long.
        int back = MAX_FRAMES / 2;
        // front is computed as the remainder, so the two halves always add up to MAX_FRAMES, even
        // for an odd limit.
        int front = MAX_FRAMES - back;
        StackTraceElement[] trimmed = new StackTraceElement[MAX_FRAMES];
        System.arraycopy(elements, 0, trimmed, 0, front);
        System.arraycopy(elements, elements.length - back, trimmed, front, back);
        return trimmed;
    }

    /**
     * Kind 3: the request managers of the fragments below the child FragmentManager, at any depth,
     * as the holder's map knows them.
     */
    @Override
    public Set<RequestManager> getDescendants() {
        // found is a set, so a request manager reached through more than one fragment is counted
        // once.
        Set<RequestManager> found = new HashSet<>();
        // For kind 3, first must be a ContentHolder whose primary is a Map keyed by lifecycle, and
        // second must be a FragmentManager; otherwise these casts throw ClassCastException.
        collect((FragmentManager) second, (Map<?, ?>) ((ContentHolder) first).primary, found);
        return found;
    }

    private static void collect(FragmentManager manager, Map<?, ?> managers, Set<RequestManager> found) {
        for (Fragment fragment : manager.getFragments()) {
            Object requestManager = managers.get(fragment.getLifecycle());
            if (requestManager != null) {
                found.add((RequestManager) requestManager);
            }
            // The recursion runs for every fragment, including one with no request manager in the
            // map, because its child fragments may have one.
            collect(fragment.getChildFragmentManager(), managers, found);
        }
    }
}
