package unnamed;

import mm.technomation.view.VoiceKeyboardView;

/**
 * Delivers a recogniser's text to the voice panel on the main thread: mode 0 commits a transcript
 * to the editor, any other mode shows the text as the panel's error.
 */
public final class VoiceTextTask implements Runnable {
  public final int mode;
  public final ResultListener owner;
  public final String text;

  public VoiceTextTask(ResultListener v, String s, int i) {
    mode = i;
    owner = v;
    text = s;
  }

  @Override
  public final void run() {
    // owner.target must be a VoiceKeyboardView in both branches, or the cast throws
    // ClassCastException.
    switch (mode) {
      case 0:
        VoiceKeyboardView view = (VoiceKeyboardView) owner.target;
        view.keyboard.commitVoiceText(text, view.mmLanguage);
        break;

      default:
        VoiceKeyboardView.fail((VoiceKeyboardView) owner.target, text);
    }
  }
}
