// Stand-in for the ad service's full-screen start-page ad: no network ad is loaded or shown. It is
// a full-screen dialog with a plain view saying that this is an ad place. It closes on its button,
// on back or after 5 s, and then posts EventBusEvent.CloseScreenAd.
package an.sc.clean.v;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.security.R;
import com.anti.security.entity.EventBusEvent;

import de.greenrobot.event.EventBus;

public class ScreenAdView extends Dialog {

    private static final long AUTO_CLOSE_MS = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoClose = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public ScreenAdView(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFF37474F);
        TextView title = new TextView(context);
        title.setText(R.string.core_ad_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        title.setTextColor(Color.WHITE);
        root.addView(title);
        TextView message = new TextView(context);
        message.setText(R.string.core_ad_message);
        message.setTextColor(0xFFCFD8DC);
        root.addView(message);
        Button close = new Button(context);
        close.setText(R.string.core_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(close);
        setContentView(root);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mHandler.removeCallbacks(mAutoClose);
                EventBus.getDefault().post(new EventBusEvent.CloseScreenAd());
            }
        });
    }

    @Override
    public void show() {
        super.show();
        mHandler.postDelayed(mAutoClose, AUTO_CLOSE_MS);
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mAutoClose);
        super.dismiss();
    }

    /** Closed by the user or the timer (not by the screen leaving): the home intro restarts. */
    private void close() {
        boolean wasShowing = isShowing();
        dismiss();
        if (wasShowing) {
            EventBus.getDefault().post(new EventBusEvent.CloseScreenAd());
        }
    }
}
