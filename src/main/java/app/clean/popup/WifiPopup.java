/*
 * Shows a popup when wifi connects, with the network name and link speed, and opens the wifi check
 * screen from its positive button. The WifiInfo given to the constructor is the only state; ssid()
 * and initViews read it and tolerate null. The base page calls inflateLayout before initViews.
 * initCardInfo offers the same action as a card.
 */
package app.clean.popup;

import an.sc.clean.act.wif.smallchk;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.view.View;
import android.widget.TextView;

import com.anti.security.R;
import com.anti.security.constant.Constant;
import com.anti.security.pop.checker.BasePopChecker;

import app.card.PopCard;
import app.card.PopupPage;

/**
 * Popup shown when wifi connects: the network's name and link speed, offering the wifi check.
 */
public class WifiPopup extends PopupPage {
    /**
     * May be null; the SSID then shows empty and the speed shows 0.
     */
    private final WifiInfo wifiInfo;

    public WifiPopup(Context context, WifiInfo wifiInfo) {
        super(context);
        this.wifiInfo = wifiInfo;
    }

    @Override
    public String getPopType() {
        return BasePopChecker.PopType.WIFI;
    }

    private String ssid() {
        // The SSID from WifiInfo comes normalized through WifiHelper before it is shown or put in
        // the card title.
        return wifiInfo == null ? "" : an.sc.clean.ut.WifiHelper.normalizeSsid(wifiInfo.getSSID());
    }

    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        Intent intent = new Intent(context, smallchk.class);
        // The context may not be an activity, and starting an activity from such a context needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tags the launch as coming from a dialog (value 6) so the opened screen knows its source.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
        context.startActivity(intent);
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        rootView = inflater.inflate(R.layout.pop_wifi_style, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.popups_wifi_title);
        ((TextView) rootView.findViewById(R.id.tv_ssid)).setText(ssid());
        // getLinkSpeed returns -1 when unknown; clamping makes that show as 0 plus the unit rather
        // than a negative speed.
        int speed = wifiInfo == null ? 0 : Math.max(0, wifiInfo.getLinkSpeed());
        ((TextView) rootView.findViewById(R.id.tv_value)).setText(speed + " " + WifiInfo.LINK_SPEED_UNITS);
        ((TextView) rootView.findViewById(R.id.tv_tip)).setText(R.string.popups_wifi_tip);
        negativeButton.setText(R.string.not_now);
        positiveButton.setText(R.string.popups_wifi_check);
    }

    @Override
    public View getView() {
        super.getView();
        return rootView;
    }

    @Override
    public void initCardInfo() {
        cardInfo = new PopCard.Info();
        // The card title embeds the SSID, or an empty string when there is no WifiInfo.
        cardInfo.title = context.getString(R.string.popups_wifi_card_title, ssid());
        cardInfo.iconRes = R.drawable.pop_security_icon;
        cardInfo.buttonText = context.getString(R.string.popups_wifi_check);
    }
}
