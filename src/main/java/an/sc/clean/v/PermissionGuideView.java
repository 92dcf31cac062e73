/*
 * Builds its whole layout in code: a dimmed full-screen frame holding a white rounded card with a
 * message naming this app and a closing hint. The frame itself is clickable. Both a click and a
 * released back key go through close, which hands off to the listener at most once.
 */
package an.sc.clean.v;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.security.R;

/**
 * Permission guide shown over the system's permission settings: tells the user what to switch on.
 * A tap anywhere (or back) reports dismiss to the listener, which removes the view.
 */
public class PermissionGuideView extends FrameLayout {

    public interface OnPopViewDismssListener {
        void dismiss();
    }

    private OnPopViewDismssListener mListener;

    public PermissionGuideView(Context context) {
        super(context);
        // The 0x99 alpha dims what lies beneath while keeping it visible.
        setBackgroundColor(0x99000000);
        // Focus in touch mode lets the view receive key events, which dispatchKeyEvent needs in
        // order to catch back.
        setFocusableInTouchMode(true);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2, pad is 40 px and the corner radius is 12 px.
        int pad = (int) (20 * density);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(6 * density);
        card.setBackground(bg);

        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        TextView message = new TextView(context);
        message.setText(context.getString(R.string.core_grant_message, appName));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setTextColor(0xFF212121);
        card.addView(message);
        TextView hint = new TextView(context);
        hint.setText(R.string.core_grant_close);
        hint.setTextColor(0xFF757575);
        hint.setPadding(0, pad / 2, 0, 0);
        card.addView(hint);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.leftMargin = lp.rightMargin = pad;
        addView(card, lp);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Until a listener is set, taps and a released back are still consumed but close does nothing.
     */
    public void setOnPopViewDimissListener(OnPopViewDismssListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release closes the view, and the press goes on to super, so back is acted on
        // once per press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            close();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void close() {
        if (mListener != null) {
            // The listener is cleared before it is called, so a later tap or back during removal
            // does nothing.
            OnPopViewDismssListener listener = mListener;
            mListener = null;
            listener.dismiss();
        }
    }
}
