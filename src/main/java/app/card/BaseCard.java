/*
 * Base for cards that keep their own view: getView makes or adopts the view once per card object,
 * then rebinds it on every call.
 */
package app.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A card draws one data item: createView inflates its view once, bindView fills it.
 */
public abstract class BaseCard<T> {
    protected Context context;
    protected T data;
    protected LayoutInflater inflater;
    /**
     * Set by createView or taken from convertView; bindView dereferences it, so createView must
     * assign it.
     */
    protected View view;

    protected BaseCard(Context context, T data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    protected void onInit() {
    }

    protected void onAction() {
    }

    /** Subclasses call this first, then bind their own views. */
    public void bindView() {
        // The tag lets a view handed back as convertView be traced to the card that owns it.
        view.setTag(this);
    }

    protected abstract void createView(ViewGroup parent);

    /** Binds into convertView when it is given (a view this card class made), else creates the view once. */
    public View getView(View convertView, ViewGroup parent) {
        // After the first call the card keeps its view and ignores any convertView passed later.
        if (view == null) {
            // Runs once per card, before the view is set.
            onInit();
            if (convertView != null) {
                view = convertView;
            } else {
                createView(parent);
            }
        }
        bindView();
        return view;
    }
}
