/*
 * Turns home-screen card data into card views. CardAdapter keeps its own copy of the items and
 * builds a card for each position with createCard, which tests the data's runtime class in turn.
 * The card's class also sets the view type, so list recycling only hands a row to a card of the
 * same class. TextCard covers data without a dedicated card: it shows a title and description, and
 * a tap opens either the deep scan or a share chooser, then posts a CardClickEvent on the
 * EventBus.
 */
package an.sc.clean.adapter;

import an.sc.clean.act.smdescan;
import an.sc.clean.v.nc.AdCard;
import an.sc.clean.v.nc.BatteryCard;
import an.sc.clean.v.nc.CpuCard;
import an.sc.clean.v.nc.LockerCard;
import an.sc.clean.v.nc.MixCard;
import an.sc.clean.v.nc.NotificationCard;
import an.sc.clean.v.nc.PrivacyCard;
import an.sc.clean.v.nc.ProcessCard;
import an.sc.clean.v.nc.RateCard;
import an.sc.clean.v.nc.WifiCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anti.security.R;
import com.anti.security.constant.Constant;
import com.anti.security.view.card.model.BaseHomeCardData;
import com.anti.security.view.card.model.HomeGeneralCardData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.card.BaseCard;
import app.card.CardEvents;
import app.card.FunctionCardData;
import app.card.HomeFunctionCard;
import de.greenrobot.event.EventBus;

/** The home card list. */
public class HomeCards {

    /** Draws each item with the card class made for its data class. */
    public static class CardAdapter extends BaseAdapter {
        /**
         * A card class's index here is its view type, and getViewTypeCount is this list's size
         * (12). Every class createCard can return must appear here, or indexOf gives -1.
         */
        private static final List<Class<?>> CARD_TYPES = Arrays.<Class<?>>asList(HomeFunctionCard.class, MixCard.class,
                CpuCard.class, LockerCard.class, NotificationCard.class, PrivacyCard.class, ProcessCard.class, WifiCard.class,
                BatteryCard.class, RateCard.class, AdCard.class, TextCard.class);
        private final Context context;
        private final List<BaseHomeCardData> items = new ArrayList<>();

        public CardAdapter(Context context, List<BaseHomeCardData> items) {
            this.context = context;
            setData(items);
        }

        /** Copies the list, so the caller may go on changing its own, and redraws. */
        public void setData(List<BaseHomeCardData> data) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
            // Tells the attached list to re-query the count and rows.
            notifyDataSetChanged();
        }

        /** The card that draws d; items no card class is made for get a plain text card. */
        public static BaseCard<?> createCard(Context c, BaseHomeCardData d) {
            // The first match wins, so tests for more specific data classes must come before their
            // base classes; data matching none of them falls through to TextCard.
            if (d instanceof FunctionCardData) {
                return new HomeFunctionCard(c, (FunctionCardData) d);
            }
            if (d instanceof an.sc.clean.v.nc.b.MixCardData) {
                return new MixCard(c, (an.sc.clean.v.nc.b.MixCardData) d);
            }
            if (d instanceof an.sc.clean.v.nc.b.CpuCardData) {
                return new CpuCard(c, (an.sc.clean.v.nc.b.CpuCardData) d);
            }
            if (d instanceof an.sc.clean.v.nc.b.LockerCardData) {
                return new LockerCard(c, (an.sc.clean.v.nc.b.LockerCardData) d);
            }
            if (d instanceof an.sc.clean.v.nc.b.NotificationCardData) {
                return new NotificationCard(c, (an.sc.clean.v.nc.b.NotificationCardData) d);
            }
            if (d instanceof an.sc.clean.v.nc.b.PrivacyCardData) {
                return new PrivacyCard(c, (an.sc.clean.v.nc.b.PrivacyCardData) d);
            }
            if (d instanceof an.sc.clean.v.nc.b.ProcessCardData) {
                return new ProcessCard(c, (an.sc.clean.v.nc.b.ProcessCardData) d);
            }
            if (d instanceof an.sc.clean.v.nc.b.WifiCardData) {
                return new WifiCard(c, (an.sc.clean.v.nc.b.WifiCardData) d);
            }
            if (d instanceof an.sc.clean.v.nc.b.BatteryCardData) {
                return new BatteryCard(c, (an.sc.clean.v.nc.b.BatteryCardData) d);
            }
            if (d instanceof an.sc.clean.v.nc.b.RateCardData) {
                return new RateCard(c, (an.sc.clean.v.nc.b.RateCardData) d);
            }
            if (d instanceof an.sc.clean.v.nc.b.AdCardData) {
                return new AdCard(c, (an.sc.clean.v.nc.b.AdCardData) d);
            }
            return new TextCard(c, d);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public BaseHomeCardData getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return CARD_TYPES.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Builds a card only to learn its class; e.g. CpuCardData gives CpuCard, whose index
            // here, 2, is the view type.
            return CARD_TYPES.indexOf(createCard(context, getItem(position)).getClass());
        }

        /** A recycled view comes from the same card class (view types), so the new card binds into it. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createCard(context, getItem(position)).getView(convertView, parent);
        }
    }

    /**
     * Title and description in plain views, for the deep-scan general card (opens the deep scan) and
     * the share card (shares the scan result as text).
     */
    static class TextCard extends BaseCard<BaseHomeCardData> {
        TextCard(Context context, BaseHomeCardData data) {
            super(context, data);
        }

        /**
         * Only the ShareCard type behaves as the share card; every other type acts as the
         * deep-scan card.
         */
        private boolean isShare() {
            return data.getCardType() == BaseHomeCardData.HomeCardType.ShareCard;
        }

        @Override
        protected void createView(ViewGroup parent) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            // 16 dp of padding converted to pixels with the screen density.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            box.setBackgroundColor(Color.WHITE);
            TextView title = new TextView(context);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(16);
            box.addView(title);
            // The description view must be the second child, because bindView finds the title and
            // the description at indexes 0 and 1.
            box.addView(new TextView(context));
            view = box;
        }

        @Override
        public void bindView() {
            super.bindView();
            ViewGroup box = (ViewGroup) view;
            // The deep-scan card falls back to the default text when its description is empty; the
            // share card shows its description as it is.
            String desc = data.getDescription();
            ((TextView) box.getChildAt(0)).setText(isShare() ? R.string.card_share_title : R.string.card_sdscan_title);
            ((TextView) box.getChildAt(1)).setText(isShare() || !TextUtils.isEmpty(desc) ? desc : context.getString(R.string.card_sdscan_desc));
            // Set on every bind, replacing the previous listener, so a recycled view acts for its
            // current data.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction();
                    // Posted after the intent is started, for any listener on the EventBus.
                    EventBus.getDefault().post(new CardEvents.CardClickEvent());
                }
            });
        }

        @Override
        protected void onAction() {
            Intent intent;
            if (isShare()) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, data.getDescription());
                // Wraps the send intent in a chooser titled with the share title, so the user
                // picks the target app.
                intent = Intent.createChooser(send, context.getString(R.string.card_share_title));
            } else {
                intent = new Intent(context, smdescan.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromHomeCard);
            }
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
