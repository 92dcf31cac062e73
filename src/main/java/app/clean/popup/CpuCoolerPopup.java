/*
 * Builds the CPU-cooling popup page: a titled list of processes with their CPU shares, plus a
 * compact card description for the card form. The constructor stores the temperature text, unit
 * and process list. The initCardInfo, initViews and inner adapter all read those fields. initViews
 * reads the rootView that inflateLayout assigns, so inflateLayout must run first. On the positive
 * button it reads the saved last-cooling time from SettingsPreferences. It then starts either the
 * cooling activity or the result activity, always as a new task.
 */
package app.clean.popup;

import an.sc.clean.act.smressafe;
import an.sc.clean.pref.SettingsPreferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.MyApp;
import com.anti.security.R;
import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.ProcessInfoBean;
import com.anti.security.pop.checker.BasePopChecker;

import java.util.List;

import app.card.CpuTempReader;
import app.card.FileSizeFormatter;
import app.card.PopCard;
import app.card.PopupPage;

/**
 * Popup offering to cool the CPU. It shows the given temperature text and unit, and lists
 * processes with their CPU share. The process list may be null, in which case the list shows no
 * rows.
 */
public class CpuCoolerPopup extends PopupPage {
    /**
     * Assigned in initViews, where its adapter is also attached.
     */
    private RecyclerView recyclerView;
    /**
     * Not copied: the adapter reads size and rows from this list on every count and bind.
     */
    private List<ProcessInfoBean> processes;
    /**
     * unit and text are used raw, both in the list title and as the card's icon text and unit.
     */
    private String unit;
    private String text;

    /**
     * FakePopup forwards this value when it wraps this page.
     */
    @Override
    public String getPopType(){
        return BasePopChecker.PopType.CPU_COOLER;
    }

    /**
     * The process list is kept by reference, not copied. text and unit are joined into the titles
     * with no separator.
     */
    public CpuCoolerPopup(Context context, String text , String unit ,List<ProcessInfoBean> processes) {
        super(context);
        this.processes = processes;
        this.unit = unit;
        this.text = text;
    }

    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        // Open the cooler only if the last cooling was more than five minutes ago
        if (System.currentTimeMillis() - SettingsPreferences.getInstance().getLong("CPU_COOLER_LAST_TIME", 0L) > 300000) {
            // A missing timestamp reads as 0, so the time difference is the whole epoch time and
            // the very first click always opens the cooler.
            Intent intent = new Intent(context, an.sc.clean.act.smcpucool.class);
            // NEW_TASK is required because context may not be an Activity, and Android refuses a
            // plain start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only this branch tags the launch as a card click; the result branch sends no
            // INTNT_TYPE extra.
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            context.startActivity(intent);
            // Only an Activity can suppress the transition; other contexts keep the default
            // animation.
            if(context instanceof Activity){
                ((Activity)context).overridePendingTransition(0, 0);
            }
        } else {
            // Cooled within the last five minutes: skip the cooler and go straight to the result
            // screen. It reports the current temperature, a drop of 0 and an empty done-type.
            Intent intent = new Intent(context, smressafe.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
            // The temperature is read again at click time, not taken from the text in the title,
            // so the two can differ.
            intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuTempReader.readTemperature());
            // No cooling ran in this branch, so the reported drop is zero.
            intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
            intent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
            context.startActivity(intent);
            if(context instanceof Activity){
                ((Activity)context).overridePendingTransition(0, 0);
            }
        }
    }


    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        // Inflated with no parent; PopViewManager later places the view in a FrameLayout with its
        // own layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_list_layout, null);
    }

    @Override
    public void initCardInfo() {
        super.initCardInfo();
        // cardInfo feeds the compact card form; FakePopup reads its title, icon, button text, icon
        // text and unit.
        String longtitle=context.getString(R.string.notice_pop_clean_cool_title);
        // A new Info object on each call, so calling initCardInfo again replaces all earlier
        // values.
        cardInfo=new PopCard.Info();
        cardInfo.title=longtitle;
        cardInfo.iconRes=R.drawable.pop_temperature_icon;
        // The button text comes from the application instance's resources, while the title above
        // uses the popup's context.
        cardInfo.buttonText=MyApp.getInstance().getResources().getString(R.string.do_cool_down);
        cardInfo.iconText=text;
        cardInfo.iconUnit=unit;
    }

    @Override
    protected void initViews() {
        super.initViews();
        String title = context.getString(R.string.notice_pop_cpu_cool_title);
        // For example, text "45" and unit "°C" are appended as "…45°C", so any space must already
        // be in the string resource.
        title = title + text + unit;
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(title);
        ((Button) rootView.findViewById(R.id.btn_ok)).setText(R.string.card_cpu_open);
        // recycleview, tv_title and btn_ok must exist in pop_list_layout, so this needs the
        // rootView from inflateLayout.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // One new adapter per initViews call; it reads the outer processes field directly, not a
        // snapshot.
        MyAdapter adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View getView() {
        // Whatever super returns is discarded; this returns the rootView set by inflateLayout.
        super.getView();
        return rootView;
    }

    /**
     * Binds one row per process using the outer popup's context, processes list and formatted
     * text.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        /**
         * cpu_percent is a format pattern that receives the process CPU share; the result is
         * prefixed with "CPU:".
         */
        private String replace = context.getResources().getString(R.string.cpu_percent);

        @NonNull
        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; parent still
            // supplies the layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_clean_memory_cpu_layout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyAdapter.MyViewHolder holder, int position) {
            // The icon is looked up by package name through the package manager, and loadAppIcon
            // writes it into mIcon.
            FileSizeFormatter.loadAppIcon(MyApp.getInstance(), processes.get(position).getpName(), MyApp.getInstance().getPackageManager(), holder.mIcon);
            holder.mName.setText(processes.get(position).getAppName());
            holder.mValue.setText("CPU:"+String.format(replace, processes.get(position).getPecentCPU()));
            // Only the row at index 2 hides its divider, which matches a three-row list. Rows
            // after it keep theirs.
            if (position == 2) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty list rather than an exception.
            return processes == null ? 0 : processes.size();
        }

        /**
         * Looks up the row's views once per inflated row, so rebinding a recycled row needs no
         * findViewById calls.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView mIcon;
            private TextView mName;
            private TextView mValue;
            private View line;

            public MyViewHolder(View itemView) {
                super(itemView);
                mIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                mName = (TextView) itemView.findViewById(R.id.tv_name);
                mValue = (TextView) itemView.findViewById(R.id.tv_value);
                // The row divider, shown or hidden per position in onBindViewHolder.
                line = itemView.findViewById(R.id.line);
            }
        }
    }
}
