package com.lorvovan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lorvovan.query.QueryNetwork;
import com.lorvovan.query.QueryView;

/**
 * The app's small view and HTTP helper, rooted at an activity or a view: id(...) selects a view
 * under the root for chained calls (show, hide, text, enable, disable, click), and ajax(url)
 * starts an HTTP request.
 */
public class AQuery {

    protected final Context context;
    private final Activity activity;
    private final View root;
    private QueryView query;

    /** Rooted at the activity's content; views are looked up when id() is called. */
    public AQuery(Activity activity) {
        this.context = activity;
        this.activity = activity;
        this.root = null;
    }

    /** Rooted at a view, such as the keyboard's layout. */
    public AQuery(View root) {
        this.context = root.getContext();
        this.activity = null;
        this.root = root;
    }

    /**
     * Selects the view with this id under the root (not under the last selected view). An id that
     * is not found selects null.
     */
    public QueryView id(int id) {
        if (query == null) {
            query = new QueryView(context);
        }
        return query.setView(root != null ? root.findViewById(id) : activity.findViewById(id));
    }

    /** The text of the view with this id, or "" for a view that shows none. */
    public String text(int id) {
        return id(id).text();
    }

    /** Shows a short toast. */
    public AQuery toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return this;
    }

    /** Starts an activity; from a context that is not an activity it starts in a new task. */
    public AQuery open(Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return this;
    }

    /** A GET request to url; postForm(...) makes it a POST, response(listener) sends it. */
    public QueryNetwork ajax(String url) {
        return new QueryNetwork(context, url);
    }
}
