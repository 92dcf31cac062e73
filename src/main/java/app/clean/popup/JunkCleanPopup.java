/*
 * Builds the junk-clean popup page: a list of junk categories with their formatted sizes under a
 * title, plus a compact card description. The constructor stores the title and item list.
 * initCardInfo builds the card title from them, and initViews then shows that same card title over
 * the list. On the positive button it asks CleanManager whether cleaning is needed. It starts
 * either the cleaning screen or the result screen, as a new task.
 */
package app.clean.popup;

import an.sc.clean.act.smjuclean;
import an.sc.clean.act.smressafe;
import an.sc.clean.mgr.CleanManager;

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
import com.anti.security.entity.JunkHeadInfo;
import com.anti.security.pop.checker.BasePopChecker;

import java.util.List;

import app.card.FileSizeFormatter;
import app.card.PopCard;
import app.card.PopupPage;

/**
 * Junk-clean popup listing junk categories with their sizes. The given title is prepended to the
 * card title.
 */
public class JunkCleanPopup extends PopupPage {
    private RecyclerView recyclerView;
    /**
     * Joined to the resource text with one space; a null title becomes the text "null".
     */
    private String title;
    /**
     * Held by reference and read by the adapter at count and bind time.
     */
    private List<JunkHeadInfo> items;

    @Override
    public String getPopType(){
        return BasePopChecker.PopType.JUNK_CLEAN;
    }
    /**
     * The items list is kept by reference; a null list shows no rows.
     */
    public JunkCleanPopup(Context context, String title, List<JunkHeadInfo> items) {
        super(context);
        this.title = title;
        this.items = items;
    }

    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        // If the cleaner reports work to do, open the cleaning screen. Otherwise go straight to
        // the result screen with zero cleaned space.
        if (CleanManager.getInstance().needsClean()) {
            // The branch depends on the cleaner's state at click time, not on the items shown in
            // the list.
            Intent intent = new Intent(context, smjuclean.class);
            // NEW_TASK is required because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            // Unlike the result branch, no ProcessType or CleanSpace extras are sent; only the
            // source tag goes with it.
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, smressafe.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            // The result screen learns which flow finished from ProcessType: CLEAN here,
            // CPU_COOLER in the cooler popup.
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);
            intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
            context.startActivity(intent);
        }
    }

    @Override
    public void onNegativeClick() {
        // Adds nothing to the base negative handling.
        super.onNegativeClick();
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        // Same list layout as the cooler popup, so the same view ids are read in initViews.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_list_layout, null);
    }

    @Override
    public void initCardInfo() {
        super.initCardInfo();
        String longtitle=context.getString(R.string.notice_pop_clean_junk_title);
        // For example, title "120 MB" gives "120 MB " followed by the resource text.
        longtitle=title+" "+longtitle;
        // A new Info each call, holding the combined title built just above.
        cardInfo=new PopCard.Info();
        cardInfo.title=longtitle;
        cardInfo.iconRes=R.drawable.pop_notice_icon;
        cardInfo.buttonText=MyApp.getInstance().getResources().getString(R.string.clean);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The list title reuses the card title, so the full and card forms show the same text.
        TextView textView = (TextView) rootView.findViewById(R.id.tv_title);
        // Relies on initCardInfo having already set cardInfo; a null cardInfo here throws.
        textView.setText(cardInfo.title);

        ((Button) rootView.findViewById(R.id.btn_ok)).setText(R.string.notification_clean);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        MyAdapter adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View getView() {
        super.getView();
        return rootView;
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows use the junk-specific layout but the same view ids as the cooler rows.
            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_junk_clean_layout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyAdapter.MyViewHolder holder, int position) {
            // getImgId is applied as a background resource, not as the image source.
            holder.mIcon.setBackgroundResource(items.get(position).getImgId());
            holder.mName.setText(items.get(position).getTitle());
            // The raw total is never shown; formatSize turns it into display text.
            holder.mValue.setText(FileSizeFormatter.formatSize(items.get(position).getTotal()));

            // Only the row at index 4 hides its divider, which matches a five-row list. Rows after
            // it keep theirs.
            if (position == 4) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows rather than throwing.
            return items == null ? 0 : items.size();
        }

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
                line = itemView.findViewById(R.id.line);
            }
        }
    }
}
