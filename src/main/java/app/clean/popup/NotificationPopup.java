/*
 * Builds the notification-history popup: a list of history entries with app icon, name and post
 * time. The title, built once in the constructor, shows how many entries there are. initViews
 * fills the pop_battery layout and labels the two inherited buttons. The card form reuses the same
 * title. The positive button hands off to NotificationPermissionChecker only when notification
 * access is held.
 */
package app.clean.popup;

import an.sc.clean.act.smressafe;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.MyApp;
import com.anti.security.R;
import com.anti.security.constant.Constant;
import com.anti.security.pop.checker.BasePopChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.card.NotificationPermissionChecker;
import app.card.PopCard;
import app.card.PopupPage;

import org.nt.notifylib.data.HistoryBean;

/**
 * Popup listing notification history entries with their post times. The title shows how many
 * entries there are.
 */
public class NotificationPopup extends PopupPage {
    /**
     * Created in initViews; package-visible, like recyclerView.
     */
    MyAdpater adapter;
    RecyclerView recyclerView;
    /**
     * Public and held by reference; the adapter reads it on every count and bind.
     */
    public List<HistoryBean> histories;
    String title = "";

    @Override
    public String getPopType(){
        return BasePopChecker.PopType.NOTIFICATION_CLEAN;
    }

    public NotificationPopup(Context context,List<HistoryBean> histories) {
        super(context);
        this.histories = histories;
        // histories must be non-null. The count is taken once, so 7 entries put "7" into the
        // title, and later list changes never update it.
        int unread = this.histories.size();
        // The count is passed as a String, so the resource's placeholder must accept a string
        // argument.
        title=String.format(MyApp.getContext().getResources().getString(R.string.remote_view_title_text),""+unread);
    }

    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        // Acts only when notification permission is held; otherwise a click does nothing beyond
        // super. It passes the sidebar source tag, not the dialog one, and smressafe as the
        // target.
        if(NotificationPermissionChecker.hasNotificationAccess(context)) {
            // Uses the application context rather than the popup's context for the hand-off.
            NotificationPermissionChecker.openNotificationCleaner(MyApp.getContext(), Constant.ProcessKey.ProcessTypeFromSource.fromsidebar, smressafe.class.getName());
        }
    }

    @Override
    public void onNegativeClick() {
        super.onNegativeClick();
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        // Reuses the pop_battery layout, which must contain recycleview and tv_title.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_battery, null);
    }


    @Override
    protected void initViews() {
        super.initViews();
        recyclerView= (RecyclerView)rootView.findViewById(R.id.recycleview);

        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText(title);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // negativeButton and positiveButton are not assigned in this class, so they must be
        // non-null after super.initViews.
        negativeButton.setText(R.string.not_now);
        positiveButton.setText(R.string.clean);
        adapter = new MyAdpater();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public View getView() {
        super.getView();
        return rootView;
    }

    public class MyAdpater extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Rows reuse the memory/CPU row layout; its tv_value view holds the post time here
            // instead of a percentage.
            return new MyViewHolder(inflater.inflate(R.layout.item_pop_clean_memory_cpu_layout,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HistoryBean bean =histories.get(position);
            MyViewHolder holder1= (MyViewHolder) holder;
            holder1.mIcon.setImageDrawable(bean.getDrawable(context));

            // 24-hour time in the default locale and time zone; a post at 14:05:09 shows
            // "14:05:09". A new formatter is built on every bind.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            String time = format.format(new Date(bean.getPostTime()));
            holder1.mTime.setText(time);
            // Icon and name both come from the bean, resolved with the popup's context.
            holder1.mAppName.setText(bean.getName(context));

        }

        @Override
        public int getItemCount() {
            // Needs a non-null list, as the constructor already requires.
            return histories.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder{
            public ImageView mIcon;
            public TextView mAppName;
            public TextView mTime;

            public MyViewHolder(View itemView){
                super(itemView);
                mIcon=(ImageView)itemView.findViewById(R.id.iv_icon);
                mAppName=itemView.findViewById(R.id.tv_name);
                mTime=itemView.findViewById(R.id.tv_value);

                // The time colour is set once per holder, so recycled holders keep it.
                mTime.setTextColor(context.getResources().getColor(R.color.line_gray));
            }
        }

    }

    @Override
    public void initCardInfo() {
        // Unlike the other popups, this does not call super.initCardInfo first.
        cardInfo=new PopCard.Info();
        // The card reuses the count title built in the constructor.
        cardInfo.title=title;
        cardInfo.iconRes=R.drawable.pop_notice_icon;
        cardInfo.buttonText=MyApp.getInstance().getResources().getString(R.string.clean);
    }

}
