package unnamed;

import androidx.activity.ComponentActivity;

public final class ComponentActivityHook implements ActivityCallback {
    public final ComponentActivity activity;

    public ComponentActivityHook(ComponentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override  // unnamed.ActivityCallback
    public final void onCreate(ComponentActivity activity) {
        // The activity argument is ignored; the one captured at construction is passed instead.
        ComponentActivity.a(this.activity);
    }
}
