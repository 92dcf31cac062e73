/*
 * Builds a popup page lazily and routes its two buttons to click handlers that subclasses can
 * override. The first getView call runs inflateLayout, initCardInfo and initViews in that order,
 * so initViews can rely on rootView being set. Later calls return the same rootView without
 * building again. The default click handlers only dismiss the PopViewManager popup, so overriding
 * subclasses call super first and then start their own screen.
 */
package app.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.anti.security.R;

import app.clean.popup.PopViewManager;

/**
 * Base of the popups that PopViewManager shows in a window. getView builds the page once:
 * inflateLayout (sets rootView), initCardInfo (sets cardInfo), initViews (finds the buttons),
 * then joins the buttons to onPositiveClick/onNegativeClick.
 */
public abstract class PopupPage {
    protected Context context;
    protected LayoutInflater inflater;
    protected View rootView;
    public PopCard.Info cardInfo;
    public Button positiveButton;
    public Button negativeButton;
    /**
     * Set before the build steps run, so a getView call made during those steps returns rootView
     * without starting a second build.
     */
    private boolean built;

    public PopupPage(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract String getPopType();

    public View getView() {
        if (!built) {
            built = true;
            inflateLayout();
            initCardInfo();
            initViews();
            if (positiveButton != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPositiveClick();
                    }
                });
            }
            // When both ids resolve to the same Button, only the positive listener is attached, so
            // one tap never runs both handlers.
            if (negativeButton != null && negativeButton != positiveButton) {
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNegativeClick();
                    }
                });
            }
        }
        return rootView;
    }

    /** Closes the popup; subclasses then open the screen they name. */
    public void onPositiveClick() {
        PopViewManager.getInstance(context).dismiss();
    }

    public void onNegativeClick() {
        PopViewManager.getInstance(context).dismiss();
    }

    /**
     * Empty by default; subclasses assign rootView here. Without that, initViews returns early and
     * getView returns null.
     */
    protected void inflateLayout() {
    }

    /** Finds the buttons of the layout: btn_ok is the positive, btn_cancel the negative one. */
    protected void initViews() {
        if (rootView == null) {
            return;
        }
        View ok = rootView.findViewById(R.id.btn_ok);
        View cancel = rootView.findViewById(R.id.btn_cancel);
        // A view that is missing or is not a Button leaves the field null, and getView then
        // attaches no listener for it.
        positiveButton = ok instanceof Button ? (Button) ok : null;
        negativeButton = cancel instanceof Button ? (Button) cancel : null;
    }

    public void initCardInfo() {
        // Keeps an Info that was assigned earlier and creates an empty one only when there is
        // none.
        if (cardInfo == null) {
            cardInfo = new PopCard.Info();
        }
    }
}
