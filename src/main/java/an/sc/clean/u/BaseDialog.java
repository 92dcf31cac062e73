/*
 * Dialog base that builds its content in code. The constructor drops the title bar, sets a
 * vertical rounded white LinearLayout as the content, and makes the window background transparent
 * so only the card shows. Subclasses append views in call order through addTitle, addMessage and
 * addButton. The first addButton call creates a right-aligned row, so any text added after it
 * lands below the buttons.
 */
package an.sc.clean.u;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Base of the app's small dialogs: a white rounded card whose views are built in code. */
abstract class BaseDialog extends Dialog {

    protected final LinearLayout mRoot;
    /**
     * Created by the first addButton call, so dialogs without buttons get no empty row.
     */
    private LinearLayout mButtons;

    BaseDialog(Context context) {
        super(context);
        // Must run before setContentView, which is why it comes first in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setPadding(dp(20), dp(20), dp(20), dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(6));
        mRoot.setBackground(bg);
        setContentView(mRoot);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected TextView addText(CharSequence text, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setPadding(0, 0, 0, dp(10));
        // Each text spans the full width and carries 10 dp of bottom padding to space it from the
        // next view.
        mRoot.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    protected TextView addTitle(CharSequence text) {
        return addText(text, 18, 0xFF212121);
    }

    protected TextView addMessage(CharSequence text) {
        return addText(text, 14, 0xFF616161);
    }

    /** Adds a text button to the right-aligned row at the bottom. */
    protected Button addButton(CharSequence text, View.OnClickListener listener) {
        if (mButtons == null) {
            mButtons = new LinearLayout(getContext());
            mButtons.setGravity(Gravity.END);
            mRoot.addView(mButtons, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Button button = new Button(getContext());
        button.setText(text);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(0xFF1E88E5);
        button.setOnClickListener(listener);
        mButtons.addView(button);
        return button;
    }

    protected int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, dp(6) is 16.5 + 0.5 = 17.0, which
        // truncates to 17.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
