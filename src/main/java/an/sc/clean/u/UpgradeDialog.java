/*
 * Builds a two-button dialog whose message names the newer version read from UpgradeManager. Later
 * only dismisses, while Update dismisses and opens this app's own store page by package name.
 */
package an.sc.clean.u;

import android.content.Context;
import android.view.View;

import com.anti.security.R;

import an.sc.clean.gr.UpgradeManager;
import app.card.Navigator;

/** The upgrade dialog: names the newer version that UpgradeManager knows; Update opens the store page. */
public class UpgradeDialog extends BaseDialog {

    public UpgradeDialog(final Context context) {
        super(context);
        addTitle(context.getString(R.string.core_upgrade_title));
        // The version is read once, at construction, so the text keeps whatever value
        // UpgradeManager returned then.
        addMessage(context.getString(R.string.core_upgrade_message, UpgradeManager.getInstance(context).getNewVersion()));
        addButton(context.getString(R.string.core_later), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addButton(context.getString(R.string.core_upgrade_update), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Navigator.openMarket(context, context.getPackageName());
            }
        });
    }
}
