package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class KeyListenerWrapper implements KeyListener {
    public final MetaState metaState;

    public final KeyListener delegate;

    // Backspace (67) and forward delete (112) may be consumed before reaching the wrapped listener.
    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        // Only 67 and 112 can be consumed here (an emoji deleted whole, backward or forward);
        // every other key code goes on to the delegate. Meta state is adjusted there only when
        // the key was consumed, because the delegate never sees that key.
        boolean handled = EmojiCompat.handleOnKeyDown(text, keyCode, event);
        // Short-circuit: the delegate's onKeyDown runs only when the delete handling did not
        // consume the key.
        return handled || delegate.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return delegate.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return delegate.onKeyOther(view, text, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        delegate.clearMetaKeyState(view, content, states);
    }

    public KeyListenerWrapper(KeyListener delegate) {
        this.metaState = new MetaState(24);
        this.delegate = delegate;
    }
}
