/*
 * Shows a popup listing leftover APK files with their count and total size, and deletes them when
 * the positive button is pressed. The list passed to the constructor feeds the title, the home
 * card, the RecyclerView adapter and the delete loop, so all of them read the same items. The base
 * page calls inflateLayout to set rootView, then initViews fills that layout. getView and
 * initCardInfo expose it as either a full popup or a card.
 */
package app.clean.popup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anti.security.R;
import com.anti.security.pop.checker.BasePopChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.card.ApkJunkItem;
import app.card.FileSizeFormatter;
import app.card.PopCard;
import app.card.PopupPage;

/**
 * Popup listing APK files left on storage; the positive button deletes them.
 */
public class UnusedApkPopup extends PopupPage {
    private final List<ApkJunkItem> apks;

    public UnusedApkPopup(Context context, List<ApkJunkItem> apks) {
        super(context);
        // A null list becomes an empty one, so totalSize, title, the adapter and the delete loop
        // never need a null check; with no items the title shows 0 files and a zero size.
        this.apks = apks == null ? new ArrayList<ApkJunkItem>() : apks;
    }

    @Override
    public String getPopType() {
        return BasePopChecker.PopType.UNUSED_APK;
    }

    /**
     * Adds up the sizes the scan recorded, not what is on disk now; an empty list gives 0.
     */
    private long totalSize() {
        long total = 0;
        for (ApkJunkItem item : apks) {
            total += item.getSize();
        }
        return total;
    }

    private String title() {
        // The title string takes the file count and the formatted total, for example 3 files of
        // 10, 20 and 30 MB give 3 and the formatted 60 MB.
        return context.getString(R.string.popups_unused_apk_title, apks.size(), FileSizeFormatter.formatSize(totalSize()));
    }

    /** Deletes the listed APK files and tells how much was freed. */
    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        // Only files that still exist as regular files and that delete() actually removed are
        // counted, so a file already gone or held elsewhere is left out of both count and freed.
        int count = 0;
        long freed = 0;
        for (ApkJunkItem item : apks) {
            File f = new File(item.getPath());
            if (f.isFile() && f.delete()) {
                count++;
                // Freed adds the size recorded in the item, not a fresh measure: deleting two of
                // three files of 10, 20 and 30 MB where the 20 MB one fails reports 2 and 40 MB.
                freed += item.getSize();
            }
        }
        Toast.makeText(context, context.getString(R.string.popups_apk_deleted, count, FileSizeFormatter.formatSize(freed)),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        // Replaces rootView after the base inflation so initViews and getView work on the list
        // layout; passing null as parent leaves layout params to whoever attaches it.
        rootView = inflater.inflate(R.layout.pop_list_layout, null);
    }

    @Override
    protected void initViews() {
        // The base initViews runs first, presumably wiring positiveButton, which is then
        // relabelled here.
        super.initViews();
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(title());
        positiveButton.setText(R.string.popups_delete);
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.recycleview);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new Adapter());
    }

    @Override
    public View getView() {
        // The base getView is still called, but its return value is dropped in favour of the list
        // layout.
        super.getView();
        return rootView;
    }

    @Override
    public void initCardInfo() {
        // A fresh card info is built on each call; the icon text is the file count with the fixed
        // unit APK.
        cardInfo = new PopCard.Info();
        cardInfo.title = title();
        cardInfo.iconRes = R.drawable.pop_unused_icon;
        cardInfo.buttonText = context.getString(R.string.popups_delete);
        cardInfo.iconText = String.valueOf(apks.size());
        cardInfo.iconUnit = "APK";
    }

    /**
     * Parses the archive to read its icon; sourceDir and publicSourceDir must point at the file,
     * or loadIcon cannot find the APK's resources. An unreadable archive falls back to the popup
     * icon.
     */
    private Drawable apkIcon(String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            return info.applicationInfo.loadIcon(pm);
        }
        return context.getResources().getDrawable(R.drawable.pop_unused_icon);
    }

    class Adapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(inflater.inflate(R.layout.item_pop_clean_memory_cpu_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ApkJunkItem item = apks.get(position);
            // The archive is parsed again on every bind, including rebinds while scrolling.
            holder.icon.setImageDrawable(apkIcon(item.getPath()));
            holder.name.setText(item.getName());
            holder.value.setText(FileSizeFormatter.formatSize(item.getSize()));
            // The divider is hidden only under the last row: with 3 items, position 2 gets GONE,
            // positions 0 and 1 stay VISIBLE.
            holder.line.setVisibility(position == apks.size() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return apks.size();
        }
    }

    /**
     * Holds the row views found once at creation so binding does not search the layout again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView value;
        final View line;

        Holder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.iv_icon);
            name = (TextView) v.findViewById(R.id.tv_name);
            value = (TextView) v.findViewById(R.id.tv_value);
            line = v.findViewById(R.id.line);
        }
    }
}
