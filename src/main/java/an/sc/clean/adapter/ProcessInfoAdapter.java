/*
 * Adapts a caller-owned list of ProcessInfoBean to rows built in code. getView creates a row and
 * its Holder only when no recycled view is given; otherwise it takes the Holder from the row's
 * tag. Every call then rebinds the name, the CPU and memory line, and the icon. The list is held
 * by reference, so changes the caller makes appear once the list is redrawn.
 */
package an.sc.clean.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.security.R;
import com.anti.security.entity.ProcessInfoBean;

import java.util.List;

import app.card.FileSizeFormatter;

/** Rows of the process monitor: app icon, name, CPU share and memory of each running app. */
public class ProcessInfoAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy.
     */
    private final List<ProcessInfoBean> mList;
    private final Context mContext;

    public ProcessInfoAdapter(List<ProcessInfoBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ProcessInfoBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Sizes are given in dp and converted to pixels, e.g. at density 3.0 the 12 dp padding
            // is 36 px and the 40 dp icon is 120 px.
            float density = mContext.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            LinearLayout row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder.icon = new ImageView(mContext);
            int size = (int) (40 * density);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(size, size);
            iconLp.rightMargin = pad;
            row.addView(holder.icon, iconLp);
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.name = new TextView(mContext);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.name.setTextColor(0xFF212121);
            holder.name.setSingleLine(true);
            texts.addView(holder.name);
            holder.detail = new TextView(mContext);
            holder.detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.detail.setTextColor(0xFF757575);
            texts.addView(holder.detail);
            // Zero width with weight 1 lets the text column take the width left over after the
            // icon.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // The Holder is stored in the tag, so a recycled row reuses its views without looking
            // them up again.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        ProcessInfoBean info = mList.get(position);
        // An empty app label falls back to the package name.
        holder.name.setText(TextUtils.isEmpty(info.getAppName()) ? info.getpName() : info.getAppName());
        holder.detail.setText(mContext.getString(R.string.core_process_row, info.getPecentCPU(),
                FileSizeFormatter.formatSize(info.getMemorySize() * 1024L)));
        PackageManager pm = mContext.getPackageManager();
        // The default icon is set first, so a recycled row never keeps the previous app's icon
        // when the lookup below is skipped or fails.
        holder.icon.setImageDrawable(pm.getDefaultActivityIcon());
        // Rows for bare processes carry no package name and keep the default icon.
        if (!TextUtils.isEmpty(info.getpName())) {
            try {
                holder.icon.setImageDrawable(pm.getApplicationIcon(info.getpName()));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled since the list was built
            }
        }
        return convertView;
    }

    private static class Holder {
        ImageView icon;
        TextView name;
        TextView detail;
    }
}
