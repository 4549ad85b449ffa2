package unnamed;

import androidx.activity.OnBackPressedDispatcher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * actionIndex 0 and any unknown index both call onBackPressed(). Only index 1 cancels the top
 * enabled callback.
 */
public final class BackCallbackAction extends Lambda implements Function0 {
    public final int actionIndex;
    public final OnBackPressedDispatcher dispatcher;

    public BackCallbackAction(OnBackPressedDispatcher dispatcher, int actionIndex) {
        super(0);
        this.actionIndex = actionIndex;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invoke() {
        switch (this.actionIndex) {
            case 0:
                this.dispatcher.onBackPressed();
                return UnitValue.UNIT;
            case 1: {
                // Cancels the most recently added enabled callback, if any, and clears the
                // in-progress one.
                this.dispatcher.dispatchOnBackCancelled();
                return UnitValue.UNIT;
            }
            default:
                this.dispatcher.onBackPressed();
                return UnitValue.UNIT;
        }
    }
}
