/*
 * Rating card with five star images and a button. Tapping a star lights the stars up to that one,
 * and only the images change. Tapping the button, at most once per second, stores the
 * IS_ALREADY_SCORE flag and opens the market page through onAction. The card itself is the click
 * listener for all five stars, and onClick routes by view id to setRating. The button gets its own
 * anonymous listener instead. bindView fills the star fields that setRating uses, so a bind must
 * happen before any star tap.
 */
package an.sc.clean.v.nc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.anti.security.MyApp;
import com.anti.security.R;

import app.card.BaseCard;
import app.card.Navigator;
import app.card.PrefsHelper;

/**
 * Rate卡
 */
public class RateCard extends BaseCard<an.sc.clean.v.nc.b.RateCardData> implements View.OnClickListener {

    /**
     * Time of the last accepted button tap. It starts at 0, so the first tap always passes.
     */
    private long lastClickTime;
    /**
     * The five star fields stay null until bindView looks them up in the inflated view.
     */
    private ImageView starIcon1;
    private ImageView starIcon2;
    private ImageView starIcon3;
    private ImageView starIcon4;
    private ImageView starIcon5;

    public RateCard(Context context, an.sc.clean.v.nc.b.RateCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        // The flag is stored before the store opens, so it is set even if the store cannot be
        // shown.
        PrefsHelper.putBoolean(MyApp.getContext(), "IS_ALREADY_SCORE", true);
        // Opens the market listing for the package id given here, using the card's context.
        Navigator.openMarket(context, "com.antivirus.power.security");
    }

    @Override
    public void bindView() {
        super.bindView();

        // Stars are looked up on every bind. All five must exist in the layout, because each gets
        // a listener.
        starIcon1 = view.findViewById(R.id.icon_star1);
        starIcon2 = view.findViewById(R.id.icon_star2);
        starIcon3 = view.findViewById(R.id.icon_star3);
        starIcon4 = view.findViewById(R.id.icon_star4);
        starIcon5 = view.findViewById(R.id.icon_star5);

        // The button is looked up as a plain View, because only its clicks are used.
        View tvBtn = view.findViewById(R.id.tv_btn);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated clicks within one second
                long mCurrentTime = System.currentTimeMillis();
                // Taps under 1000 ms apart are dropped. A tap 0.6 s after the last is ignored; one
                // at 1.2 s opens the store.
                if (mCurrentTime - lastClickTime < 1000L) {
                    return;
                }
                // The time is stamped only for accepted taps. With taps at 0, 0.5, 0.9 and 1.1 s,
                // the store opens at 0 and again at 1.1 s, since 1.1 is 1100 ms after the last
                // accepted tap.
                lastClickTime = mCurrentTime;
                RateCard.this.onAction();
            }
        });

        // The card passes itself as the listener, so all five stars share the onClick below.
        starIcon1.setOnClickListener(this);
        starIcon2.setOnClickListener(this);
        starIcon3.setOnClickListener(this);
        starIcon4.setOnClickListener(this);
        starIcon5.setOnClickListener(this);

    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.item_card_rating_layout, parent, false);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five stars fall through and are ignored.
        switch (v.getId()) {
            case R.id.icon_star1:
                setRating(1);
                break;
            case R.id.icon_star2:
                setRating(2);
                break;
            case R.id.icon_star3:
                setRating(3);
                break;
            case R.id.icon_star4:
                setRating(4);
                break;
            case R.id.icon_star5:
                setRating(5);
                break;
        }
    }

    /**
     * Lights stars 1 through the rating and dims the rest: rating 3 shows three pressed and two
     * default. The first star is always pressed, and the chosen rating is not stored.
     */
    private void setRating(int rating) {
        starIcon1.setImageResource(R.drawable.icon_star_pressed);
        starIcon2.setImageResource(rating >= 2 ? R.drawable.icon_star_pressed : R.drawable.icon_star_default);
        starIcon3.setImageResource(rating >= 3 ? R.drawable.icon_star_pressed : R.drawable.icon_star_default);
        starIcon4.setImageResource(rating >= 4 ? R.drawable.icon_star_pressed : R.drawable.icon_star_default);
        starIcon5.setImageResource(rating >= 5 ? R.drawable.icon_star_pressed : R.drawable.icon_star_default);
    }
}
