/*
 * A two-button prompt built on BaseDialog. No is added first and Yes second, so Yes sits rightmost
 * in the right-aligned row. Each button dismisses the dialog before calling the listener, and a
 * cancel such as the back key reports onNo.
 */
package an.sc.clean.u;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.anti.security.R;

/** The app-locker tip: Yes opens the locker (through the listener), No or back closes it. */
public class GoLockDialog extends BaseDialog {

    public interface OnContinueListener {
        void onYes();

        void onNo();
    }

    /**
     * A null listener is allowed: every callback checks it, so the dialog then just closes.
     */
    public GoLockDialog(Context context, final OnContinueListener listener) {
        super(context);
        addTitle(context.getString(R.string.core_lock_title));
        addMessage(context.getString(R.string.core_lock_message));
        addButton(context.getString(R.string.core_lock_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so onNo runs only once per tap.
                dismiss();
                if (listener != null) {
                    listener.onNo();
                }
            }
        });
        addButton(context.getString(R.string.core_lock_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onYes();
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onNo();
                }
            }
        });
    }
}
