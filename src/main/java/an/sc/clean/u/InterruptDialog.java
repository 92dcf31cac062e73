/*
 * A stop-or-continue prompt built on BaseDialog. Title and message come from resources, Stop is
 * added before Continue, and each button dismisses the dialog and then calls the listener set
 * through setClickListener. A cancel such as the back key reports onContinue. The listener may be
 * set after construction, because every callback reads mListener when it fires.
 */
package an.sc.clean.u;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.anti.security.R;

/** Asked when the user leaves a running scan: Stop calls cancel(), Continue (or back) onContinue(). */
public class InterruptDialog extends BaseDialog {

    public interface InterruptClickInterface {
        void cancel();

        void onContinue();
    }

    /**
     * Null until setClickListener runs; while it is null, the buttons only close the dialog.
     */
    private InterruptClickInterface mListener;

    public InterruptDialog(Context context) {
        super(context);
        addTitle(context.getString(R.string.core_interrupt_title));
        addMessage(context.getString(R.string.core_interrupt_message));
        addButton(context.getString(R.string.core_interrupt_stop), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
        addButton(context.getString(R.string.core_interrupt_continue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onContinue();
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onContinue();
                }
            }
        });
    }

    /**
     * Returns this so calls can chain, e.g. new InterruptDialog(ctx).setClickListener(l).show().
     */
    public InterruptDialog setClickListener(InterruptClickInterface listener) {
        mListener = listener;
        return this;
    }
}
