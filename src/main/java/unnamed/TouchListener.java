/*
 * Reacts to touches on buttons that work while held. The kind field chooses the behaviour, and
 * target is the panel the button acts on. The voice panel's backspace deletes one character on
 * press and schedules a self-reposting Runnable on the button's own message queue. Release or
 * cancel removes that Runnable. The mic starts push-to-talk on press and stops it on release. The
 * handwriting backspace only cancels the panel's deferred runner when the finger lifts, and leaves
 * the rest of the touch to the view's own click handling.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import mm.technomation.aikeyboard.MicPermissionActivity;
import mm.technomation.view.VoiceKeyboardView;

/**
 * Touch listener for buttons that act while held; kind picks the button. Kind 2 is the
 * handwriting panel's backspace: lifting the finger stops the repeated delete that a long press
 * started. Kinds 0 and 1 are the voice panel's backspace and push-to-talk mic.
 */
public final class TouchListener implements View.OnTouchListener {
    /**
     * Cast to the panel type that kind implies, so a mismatched target and kind throws
     * ClassCastException on the first touch.
     */
    public final Object target;
    public final int kind;

    public TouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** Kind 0: deletes again while the voice panel's backspace is held, first after 400 ms, then every 60 ms. */
    public Runnable repeat;

    /**
     * Kind 2 never consumes the event, so the button's own click and long click still run. The
     * voice panel's buttons (0 backspace, 1 mic) consume it: they act on press and release.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        switch (kind) {
            case 0: {
                final VoiceKeyboardView panel = (VoiceKeyboardView) target;
                final View button = view;
                if (action == MotionEvent.ACTION_DOWN) {
                    panel.keyboard.deleteCharBeforeCursor();
                    // The Runnable is built once per listener and reused for every press. It
                    // reposts itself every 60 ms, so only removeCallbacks ends the repeat.
                    if (repeat == null) {
                        repeat = new Runnable() {
                            @Override
                            public void run() {
                                panel.keyboard.deleteCharBeforeCursor();
                                button.postDelayed(this, 60);
                            }
                        };
                    }
                    // Removing before posting keeps a second ACTION_DOWN from queuing a second
                    // chain. For a press at t=0, one character goes at 0 and then one at 400, 460,
                    // 520 ms and so on until release.
                    button.removeCallbacks(repeat);
                    button.postDelayed(repeat, 400);
                } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && repeat != null) {
                    // run reposts this same instance, so one removal stops the chain whether it is
                    // in the first 400 ms wait or a 60 ms step.
                    button.removeCallbacks(repeat);
                }
                return true;
            }
            case 1: {
                // Push-to-talk: speak while the mic is held. Without the permission, a press opens
                // the permission screen; the keyboard reopens the panel once it is granted.
                VoiceKeyboardView panel = (VoiceKeyboardView) target;
                if (action == MotionEvent.ACTION_DOWN) {
                    if (!panel.keyboard.hasRecordAudioPermission()) {
                        Intent intent = new Intent(panel.keyboard, MicPermissionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        panel.keyboard.startActivity(intent);
                    } else {
                        panel.startPushToTalk();
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Stop runs on every release or cancel, even when the press only opened the
                    // permission screen and push-to-talk never started.
                    panel.stopPushToTalk();
                }
                return true;
            }
            case 2: {
                HandwritingKeyboardView panel = (HandwritingKeyboardView) target;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Removing the queued deferredRunner on lift ends the repeat the long press
                    // began. Returning false lets the button's click and long click still run.
                    panel.handler.removeCallbacks(panel.deferredRunner);
                }
                return false;
            }
            default:
                return false;
        }
    }
}
