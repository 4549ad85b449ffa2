package unnamed;

import java.util.ListIterator;

/**
 * actionIndex 0 and any unknown index both call b(). Only index 1 cancels the top enabled
 * callback.
 */
public final class BackCallbackAction extends ArityFunction implements ZeroArgFunction {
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
                this.dispatcher.b();
                return UnitValue.UNIT;
            case 1: {
                OnBackPressedDispatcher onBackPressedDispatcher = this.dispatcher;
                CallbackList callbacks = onBackPressedDispatcher.b;
                // Starting at size() lets the iterator walk backward from the newest entry.
                ListIterator iterator = callbacks.listIterator(callbacks.size());
                // Find the most recently added enabled callback
                Object found = null;
                while (iterator.hasPrevious()) {
                    Object candidate = iterator.previous();
                    if (((BackCallback) candidate).isEnabled()) {
                        found = candidate;
                        break;
                    }
                }
                BackCallback callback = (BackCallback) found;
                // c is cleared even when no callback is enabled. Cancellation then reaches at most
                // one callback.
                onBackPressedDispatcher.c = null;
                if (callback != null) {
                    callback.handleOnBackCancelled();
                }
                return UnitValue.UNIT;
            }
            default:
                this.dispatcher.b();
                return UnitValue.UNIT;
        }
    }
}
