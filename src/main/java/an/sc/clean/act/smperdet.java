package an.sc.clean.act;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.anti.security.R;
import com.anti.security.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission detail of one package (extra "PKG_KEY"): its name and the permissions it requests.
 * The button opens the system's page for the app, where it can be stopped or removed.
 */
public class smperdet extends BaseListActivity {
    private String mPkg;

    @Override
    protected void init() {
        setTitle(R.string.scr_perm_title);
        mAction.setText(R.string.scr_app_info);
        mPkg = getIntent().getStringExtra("PKG_KEY");
        PackageManager pm = getPackageManager();
        List<String> rows = new ArrayList<>();
        try {
            PackageInfo pi = pm.getPackageInfo(mPkg, PackageManager.GET_PERMISSIONS);
            String head = pi.applicationInfo.loadLabel(pm) + "\n" + mPkg;
            if (getIntent().getSerializableExtra("TYPE_KEY") == AppEntity.PermissonActivitySourceType.NOTIFYCHECK) {
                head += "\n" + getString(R.string.scr_perm_from_check);
            }
            mHeader.setText(head);
            if (pi.requestedPermissions != null) {
                for (String p : pi.requestedPermissions) {
                    rows.add(label(pm, p));
                }
            }
        } catch (Exception e) {
            mHeader.setText(getString(R.string.scr_not_installed, mPkg));
            mAction.setVisibility(View.GONE);
        }
        setRows(rows, false);
    }

    private static String label(PackageManager pm, String permission) {
        try {
            return pm.getPermissionInfo(permission, 0).loadLabel(pm) + " (" + permission + ")";
        } catch (Exception e) {
            return permission;
        }
    }

    @Override
    protected void onAction() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", mPkg, null)));
    }
}
