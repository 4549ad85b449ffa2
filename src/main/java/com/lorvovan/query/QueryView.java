/*
 * Wraps one current Android view and offers chainable shortcuts to change it. setView() and id()
 * pick the target, and the other methods act on whichever view was picked last. id() searches
 * inside the current view, so setView() has to run before the first id(). Images load through a
 * Glide RequestManager built from the context, and image() remembers its source so rounded() can
 * reload it as a rounded bitmap. RecyclerView helpers install layout managers, and the text
 * helpers read, write, parse or validate a field's text.
 */
package com.lorvovan.query;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorvovan.utils.ImageRounded;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class QueryView {

    private View view;
    private Context context;
    private RequestManager requestManager;
    /**
     * Last value passed to image(); rounded() reuses it, so image() has to run first for rounded()
     * to load that source.
     */
    private Object source;
    private LinearLayoutManager linearLayoutManager;

    public QueryView(Context context) {
        this.context = context;
        // Each adapter() call creates a new layout manager, so getLinearLayoutManager() returns
        // the instance used by the list that adapter() last set up.
        this.linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        // An exception from Glide.with() is dropped here, which leaves requestManager null for
        // image() and rounded().
        try {
            requestManager = Glide.with(context);
        } catch (Exception e) {
        }
    }

    public void active() {
        view.setActivated(true);
    }

    public QueryView adapter(RecyclerView.Adapter<?> adapter) {
        // Sets a vertical, non-reversed list. The view must be a RecyclerView, or the cast that
        // as() hands back fails at this call.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        as(RecyclerView.class).setLayoutManager(linearLayoutManager);
        as(RecyclerView.class).setAdapter(adapter);
        return this;
    }

    public void centerCrop() {
        if (view instanceof ImageView) {
            as(ImageView.class).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public void click(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void disable() {
        view.setEnabled(false);
    }

    public QueryView enable() {
        view.setEnabled(true);
        return this;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    /**
     * Replaces the layout manager but keeps linearLayoutManager, so getLinearLayoutManager() still
     * returns the manager from the last adapter() call.
     */
    public void grid(int spanCount) {
        as(RecyclerView.class).setLayoutManager(new GridLayoutManager(context, spanCount));
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public QueryView id(int id) {
        // Searches only the current view's subtree and retargets to the result; an id that is not
        // found makes the new target null.
        View view = this.view.findViewById(id);
        return setView(view);
    }

    public QueryView image(Object source) {
        // The source is stored even when the view is not an ImageView, so a later rounded() still
        // has it.
        this.source = source;
        if (view instanceof ImageView) {
            requestManager.asDrawable()
                    .load(source)
                    .into(as(ImageView.class));
        }
        return this;
    }

    public void inActive() {
        view.setActivated(false);
    }

    /**
     * Parses the whole text as a base-10 int, so "42" gives 42. Empty or non-numeric text throws
     * NumberFormatException, while a view that is not a TextView yields 0.
     */
    public int integer() {
        if (view instanceof TextView) {
            return Integer.parseInt(as(TextView.class).getText().toString());
        } else {
            return 0;
        }
    }

    /**
     * Only an EditText can pass. Empty text puts the "Required" error on the field and returns
     * false, and any other view type also returns false.
     */
    public boolean isValid() {
        if (view instanceof EditText) {
            if (TextUtils.isEmpty(as(EditText.class).getText().toString())) {
                as(EditText.class).setError("Required");
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The cast is unchecked and erased, so nothing is checked here; a wrong class shows up as
     * ClassCastException where the caller uses the result as that type.
     */
    public <T> T as(Class<T> clazz) {
        return (T) view;
    }

    public RecyclerView recyclerView() {
        return as(RecyclerView.class);
    }

    public void rounded() {
        if (view instanceof ImageView) {
            // Cancels any load already aimed at this ImageView, such as the one from image(),
            // before reloading the stored source as a bitmap into ImageRounded.
            requestManager.clear(as(ImageView.class));
            final RequestBuilder<Bitmap> requestBuilder;
            requestBuilder = requestManager.asBitmap()
                    .load(source);
            requestBuilder.into(new ImageRounded(as(ImageView.class)));
        }
    }

    public QueryView setView(View view) {
        this.view = view;
        return this;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void staggeredGrid(int spanCount) {
        // Sets a vertical staggered grid; like grid(), it leaves linearLayoutManager unchanged.
        as(RecyclerView.class).setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public QueryView text(String text) {
        // EditText, AppCompatEditText and RadioButton all extend TextView, so any of them is set
        // through this first check; other view types are left unchanged.
        if (view instanceof TextView) {
            as(TextView.class).setText(text);
        } else if (view instanceof EditText) {
            as(EditText.class).setText(text);
        } else if (view instanceof AppCompatEditText) {
            as(AppCompatEditText.class).setText(text);
        } else if (view instanceof RadioButton) {
            as(RadioButton.class).setText(text);
        }
        return this;
    }

    public String text() {
        // Returns an empty string when the view is not a TextView or a subclass of it.
        if (view instanceof TextView) {
            return as(TextView.class).getText().toString();
        } else if (view instanceof EditText) {
            return as(EditText.class).getText().toString();
        } else if (view instanceof AppCompatEditText) {
            return as(AppCompatEditText.class).getText().toString();
        }
        return "";
    }
}
