/*
 * Forwards every click to the stored action's run method; which view was clicked is ignored.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {
    public final ActionRunner action;

    public ActionClickListener2(ActionRunner actionRunner) {
        this.action = actionRunner;
    }

    @Override
    public void onClick(View view) {
        this.action.run();
    }
}
