/*
 * Popup that lists running processes with their icon, name and RAM figure and offers a phone
 * boost. PopupPage.getView builds it once. inflateLayout loads pop_list_layout. initCardInfo fills
 * the card with the memory title, icon and booster label. initViews sets the title and the
 * positive text and attaches a vertical list adapter. The adapter reads the process list through
 * the static getProcesses on every bind and count. The positive button opens smphebot or
 * smressafe, depending on how long ago PHONE_BOOST_LAST_TIME was recorded.
 */
package app.clean.popup;

import an.sc.clean.act.smphebot;
import an.sc.clean.act.smressafe;
import an.sc.clean.pref.SettingsPreferences;

import android.content.Context;
import android.content.Intent;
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

import app.card.FileSizeFormatter;
import app.card.PopCard;
import app.card.PopupPage;

/**
 * Memory popup that lists processes with icon, name and RAM figure.
 */
public class CleanMemoryPop extends PopupPage{
    /**
     * Held by reference and read live by the adapter; a null list shows no rows.
     */
    private List<ProcessInfoBean> processes;
    private RecyclerView recyclerView;
    /**
     * Only stores the list; nothing is inflated until getView is first called.
     */
    public CleanMemoryPop(Context context, List<ProcessInfoBean> processes) {
        super(context);
        this.processes = processes;
    }

    @Override
    public String getPopType() {
        return BasePopChecker.PopType.CLEAN_MEMORY;
    }

    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        // 5 * 60 * 1000 = 300000 ms, which is 5 minutes. If the last boost was longer ago, or
        // never (default 0), the boost screen opens. Otherwise the result screen opens with zero
        // cleaned space and memory.
        if (System.currentTimeMillis() - SettingsPreferences.getInstance().getLong("PHONE_BOOST_LAST_TIME", 0l) > 5*60*1000) {
            Intent intent = new Intent(context, smphebot.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_CARD_CLICK");
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, smressafe.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
            // Both figures are sent as 0 on this path, so the result screen shows zero cleaned
            // space and zero memory.
            intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace,0);
            intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory,0);
            context.startActivity(intent);
        }
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_list_layout, null);
    }

    @Override
    public void initCardInfo() {
        // The Info created by super is replaced below, so the card always starts from empty
        // fields.
        super.initCardInfo();
        String  pop_text = context.getString(R.string.notice_pop_clean_memory_title);
        cardInfo = new PopCard.Info();
        cardInfo.title = pop_text;
        cardInfo.iconRes = R.drawable.pop_unused_icon;
        cardInfo.buttonText = MyApp.getInstance().getResources().getString(R.string.booster);
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tv_title = rootView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.notice_pop_clean_memory_title);
        // Looked up by the same id as positiveButton, so this is the view that receives the
        // positive click listener.
        Button btn_ok = rootView.findViewById(R.id.btn_ok);
        // Only the positive text is set here; the negative button keeps the text from the layout.
        btn_ok.setText(R.string.booster);
        recyclerView=rootView.findViewById(R.id.recycleview);
        // A vertical LinearLayoutManager shows one row per process, in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        MyAdapter myAdapter=new MyAdapter();
        recyclerView.setAdapter(myAdapter);
    }

    @Override
    public View getView() {
        super.getView();
        return rootView;
    }



    public  class  MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        /**
         * Format string from mem_string, applied to each row's memory size after dividing it by
         * 1024.
         */
        private String replace;

        /**
         * The format string is read once per adapter and reused for every row.
         */
        public MyAdapter(){
            replace = context.getResources().getString(R.string.mem_string);
        }

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with the list as parent but not attached, so the row takes its layout
            // parameters from the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_clean_memory_cpu_layout, viewGroup, false);
            return  new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.MyViewHolder myViewHolder, int i) {

            // Each row reads the shared list through getProcesses, so changes to processes show up
            // on the next bind.
            FileSizeFormatter.loadAppIcon(MyApp.getInstance(), ((ProcessInfoBean) getProcesses(CleanMemoryPop.this).get(i)).getpName(), MyApp.getInstance().getPackageManager(),myViewHolder.mIcon);

            myViewHolder.mName.setText(((ProcessInfoBean) getProcesses(CleanMemoryPop.this).get(i)).getAppName());

            // The memory size is divided by 1024.0f before formatting; for example, 2048 gives
            // 2.0, which is then formatted through mem_string.
            myViewHolder.mValue.setText("RAM:"+String.format(replace, ((ProcessInfoBean) getProcesses(CleanMemoryPop.this).get(i)).getMemorySize()/1024.0f));

            // Only position 2 hides its divider, so it is treated as the last row. If there are
            // more than three rows, the rows after it still show a divider.
            if (i == 2) {
                myViewHolder.line.setVisibility(View.GONE);
            } else {
                // Setting VISIBLE here matters because holders are recycled: a holder that was
                // last bound at position 2 would otherwise keep its hidden divider.
                myViewHolder.line.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // A null process list gives zero rows instead of throwing.
            return getProcesses(CleanMemoryPop.this) == null ? 0 : getProcesses(CleanMemoryPop.this).size();
        }

        /**
         * Holds the row's four views, so binding does not repeat findViewById for every row.
         */
        class  MyViewHolder  extends  RecyclerView.ViewHolder{
            private ImageView mIcon;
            private TextView mName, mValue;
            private View line;
            public MyViewHolder(View v) {
                super(v);
                mIcon = v.findViewById(R.id.iv_icon);
                mName = v.findViewById(R.id.tv_name);
                mValue = v.findViewById(R.id.tv_value);
                line = v.findViewById(R.id.line);
            }
        }
    }


    /**
     * Static accessor the adapter uses to reach the outer popup's process list.
     */
    public static List getProcesses(CleanMemoryPop cleanMemoryPop) {
        // Returns the field itself, not a copy, so callers see the popup's own list and can change
        // it.
        return cleanMemoryPop.processes;
    }

}
