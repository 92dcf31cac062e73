/*
 * Builds a detail dialog from one ProcessInfoBean: a title, optional version and install-date
 * lines, the CPU share and memory figures, and Close and Stop buttons. The bean is kept in a field
 * so the Stop handler can read its package name when tapped. Stop dismisses first, then asks
 * ActivityManager to kill that package's background processes and reports the outcome in a toast.
 */
package an.sc.clean.u;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.anti.security.R;
import com.anti.security.entity.ProcessInfoBean;

import java.text.DateFormat;
import java.util.Date;

import an.sc.clean.ut.CpuManager;
import app.card.FileSizeFormatter;

/**
 * Details of one running app of the process monitor: name, version, install time, CPU share and
 * memory (the figures the monitor's sampler gave the bean). Stop kills the app's background
 * processes.
 */
public class ProcessDetailDialog extends BaseDialog {

    private final ProcessInfoBean mInfo;

    public ProcessDetailDialog(final Context context, CpuManager cpu, final ProcessInfoBean info) {
        super(context);
        mInfo = info;
        // An empty app name falls back to the package name, and the same string is reused in the
        // Stop toast.
        final String name = TextUtils.isEmpty(info.getAppName()) ? info.getpName() : info.getAppName();
        addTitle(name);
        if (!TextUtils.isEmpty(info.getVersion())) {
            addMessage(context.getString(R.string.core_process_version, info.getVersion()));
        }
        // An install time of 0 or less hides the install line instead of showing the epoch date.
        if (info.getInstallTime() > 0) {
            addMessage(context.getString(R.string.core_process_installed, DateFormat.getDateInstance().format(new Date(info.getInstallTime()))));
        }
        addMessage(context.getString(R.string.core_process_cpu, info.getPecentCPU()));
        addMessage(context.getString(R.string.core_process_memory, FileSizeFormatter.formatSize(info.getMemorySize() * 1024L)));
        addButton(context.getString(R.string.core_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addButton(context.getString(R.string.core_process_stop), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                boolean stopped = stop(context);
                Toast.makeText(context, context.getString(stopped ? R.string.core_process_stopped : R.string.core_process_stop_failed, name), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean stop(Context context) {
        if (TextUtils.isEmpty(mInfo.getpName())) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // killBackgroundProcesses throws SecurityException when the app lacks the
            // kill-background-processes permission, so true means only that the call went through.
            am.killBackgroundProcesses(mInfo.getpName());
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }
}
