/*
 * Reports the end of a voice model download on the main thread by clearing the panel's download
 * state, then either refreshing the panel's state or showing a failure message.
 */
package unnamed;

import mm.technomation.view.VoiceKeyboardView;

/**
 * Posted to the main thread when a voice model download ends: result 1 when every file is in
 * place, 0 when the model folder could not be made. The panel (the dispatcher's target) leaves the
 * downloading state either way.
 */
public final class DownloadResultTask implements Runnable {

    /** Dispatcher whose target is the VoiceKeyboardView that started the download. */
    public final CallbackDispatcher callback;

    /** 1 installed, 0 failed. */
    public final int result;

    /** The outcome of one download for the panel behind callback. */
    public DownloadResultTask(CallbackDispatcher callback, int result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        VoiceKeyboardView view = (VoiceKeyboardView) callback.target;
        // Cleared first so the panel no longer counts the download as running when updateState or
        // fail decides what to show.
        view.downloadState = null;
        // Any result other than 1 takes the folder-failure branch.
        if (result == 1) {
            // The model is installed, so this settles on idle (or on what permission allows).
            view.updateState();
        } else {
            VoiceKeyboardView.fail(view, "Could not create the voice model folder");
        }
    }
}
