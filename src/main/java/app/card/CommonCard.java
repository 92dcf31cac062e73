/*
 * Renders one promotional card from a CommonCardData and turns a tap anywhere on it into a
 * type-specific action. createView inflates the layout into the view that bindView then fills with
 * title, content, button text, icon and background from the data, tinting the title by card type.
 * The background, the root view and the button all route taps to one handler. That handler first
 * sends an analytics result derived by mapToDealResult, then opens a link, an activity or an ad
 * depending on the same type. The context given to the constructor is used for every launch,
 * config read and color lookup.
 */
package app.card;

import an.loc.lb.ac.smapploc;
import an.sc.clean.d.AdManager;
import an.sc.clean.pref.SettingsPreferences;
import an.se.lb.an.smresautl;
import an.se.lb.config.AppConfig;
import an.se.lb.libconst;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.constant.Constant;
import com.anti.security.view.card.model.CommonCardData;
import com.facebook.R;

public class CommonCard extends BaseCard<CommonCardData>{
    /**
     * Stored from the constructor and used to start activities, read AppConfig and resolve title
     * colors.
     */
    private Context context;
    /**
     * Cached in bindView so that applyTitleColor can tint the title without another lookup.
     */
    private TextView titleView;
    public CommonCard(Context context, CommonCardData data) {
        super(context, data);
        this.context = context;
    }
    @Override
    protected void onInit() {}
    @Override
    protected void onAction() {}

    @Override
    public void bindView()
    {
        // Reads this.view, so createView must already have assigned it. titleView must be set
        // before applyTitleColor runs, because that method dereferences it.
        this.titleView = ((TextView)this.view.findViewById(R.id.title));
        this.titleView.setText(this.data.getTitle());
        // Runs after the text is set. For a type outside the five handled cases, the layout's own
        // color stays.
        applyTitleColor();
        ((TextView)this.view.findViewById(com.anti.security.R.id.content)).setText(this.data.getContent());
        ((Button)this.view.findViewById(com.anti.security.R.id.btn_ok)).setText(this.data.getButtonText());
        ((ImageView)this.view.findViewById(com.anti.security.R.id.iv_icon)).setImageResource(this.data.getIconRes());
        ((ImageView)this.view.findViewById(com.anti.security.R.id.iv_bg)).setImageResource(this.data.getBackgroundRes());
        ((ImageView)this.view.findViewById(com.anti.security.R.id.iv_bg)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleAction();
            }
        });
        // The root view, the background image and the button each get a listener that calls
        // handleAction, so the whole card acts as one tap target.
        this.view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleAction();
            }
        });
        ((Button)this.view.findViewById(com.anti.security.R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleAction();
            }
        });
    }
    /**
     * All click targets end up here. The type is reported first and then the matching action runs.
     * A type without a case only gets reported. onAction runs after every click, whichever branch
     * was taken.
     */
    private void handleAction()
    {
        // The report is sent before the switch, so it goes out whichever branch follows. Example:
        // PHONEBOOSTER maps to NONE, so NONE is reported and then the booster link opens.
        smresautl.report(mapToDealResult(this.data.getType()));
        // getType() must not be null here, because switching on a null enum throws
        // NullPointerException, and that happens after the report has already been sent.
        switch (this.data.getType())
        {
            default:
                break;
            case PHONEBOOSTER:
                // The target is the phoneBoosterLink field of the config loaded for this context.
                // Navigator is handed that value to open.
                Navigator.open(this.context, AppConfig.getConfig(this.context).phoneBoosterLink);
                break;
            case PROTECTION:
                // Records the app lock card click in preferences before smapploc is launched.
                SettingsPreferences.getInstance().setAppLockClickState(true);
                SettingsPreferences.getInstance().getApplockCardUnclickCount();
                SettingsPreferences.getInstance().getApplockCardLastTime();
                Intent aplintent = new Intent(this.context, smapploc.class);
                // Tags the launch with fromResultCommonCard so that the opened screen can tell
                // which card started it.
                aplintent.putExtra(
                        Constant.ProcessKey.ProcessTypeSource,
                        Constant.ProcessKey.ProcessTypeFromSource.fromResultCommonCard);
                this.context.startActivity(aplintent);
                break;
            case FACEBOOK:
                Intent viewIntent = new Intent();
                // This is an implicit ACTION_VIEW intent, so whatever installed app handles the
                // configured page URL opens it.
                viewIntent.setAction("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(AppConfig.getConfig(this.context).getFacebookPage().getUrl()));
                this.context.startActivity(viewIntent);
                break;
            case POWWERSAVE:
                // Both ad cases pass a fixed placement string to AdManager and start no activity
                // themselves.
                AdManager.getInstance().showAd(this.context, "BATTERY");
                break;
            case COOLDOWN:
                AdManager.getInstance().showAd(this.context, "BOOST");
        }
        onAction();
    }
    @Override
    protected void createView(ViewGroup parent)
    {
        // Inflated with attachToRoot false, so the parent supplies only layout params and the view
        // is not added to it here.
        this.view = this.inflater.inflate(com.anti.security.R.layout.item_card_common, parent, false);
    }

    private void applyTitleColor() {
        switch (this.data.getType()){
            case PHONEBOOSTER:
                this.titleView.setTextColor(this.context.getResources().getColor(com.anti.security.R.color.safe_icon_phonebooster_color));
                break;
            case PROTECTION:
                this.titleView.setTextColor(this.context.getResources().getColor(com.anti.security.R.color.safe_icon_applock_color));
                break;
            case FACEBOOK:
                this.titleView.setTextColor(this.context.getResources().getColor(com.anti.security.R.color.safe_icon_facebook_color));
                break;
            case POWWERSAVE:
                this.titleView.setTextColor(this.context.getResources().getColor(com.anti.security.R.color.safe_icon_smart_color));
                break;
            case COOLDOWN:
                this.titleView.setTextColor(this.context.getResources().getColor(com.anti.security.R.color.safe_icon_cooling_color));
                break;
            default:
                break;
        }
    }
    /**
     * Compares the card type by identity and returns the analytics value. PHONEBOOSTER has an
     * empty branch and, like any unlisted type or a null type, keeps the NONE default. Example:
     * COOLDOWN yields SUPO_CLEAN and POWWERSAVE yields SUPO_BATTERY.
     */
    private libconst.AnalyseDealResultEnum mapToDealResult(CommonCardData.CommonCardType type)
    {
        libconst.AnalyseDealResultEnum result = libconst.AnalyseDealResultEnum.NONE;
        if (type == CommonCardData.CommonCardType.FACEBOOK) {
            result = libconst.AnalyseDealResultEnum.FACEBOOK;
        } else if (type == CommonCardData.CommonCardType.POWWERSAVE) {
            result = libconst.AnalyseDealResultEnum.SUPO_BATTERY;
        } else if (type == CommonCardData.CommonCardType.COOLDOWN) {
            result = libconst.AnalyseDealResultEnum.SUPO_CLEAN;
        } else if (type == CommonCardData.CommonCardType.PHONEBOOSTER) {
        } else if (type == CommonCardData.CommonCardType.PROTECTION) {
            result = libconst.AnalyseDealResultEnum.APPLOCK_GUIDE;
        }
        return result;
    }
}
