/*
 * Popup for one app that shows the app's name and formatted size and offers a security check. It
 * is built through PopupPage.getView: pop_wifi_style is inflated, a card info is filled with a
 * security title and icon, and then the title, app name, size and tip texts are set. The positive
 * button dismisses the popup and opens smmain with a rescan type; the negative button only
 * dismisses it.
 */
package app.clean.popup;

import an.sc.clean.act.smmain;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.anti.security.MyApp;
import com.anti.security.R;
import com.anti.security.constant.Constant;
import com.anti.security.pop.checker.BasePopChecker;
import com.dr.avl.entity.info.AppInfo;

import app.card.FileSizeFormatter;
import app.card.PopCard;
import app.card.PopupPage;

/**
 * Popup shown for an app, offering a security check. It shows the app name and size.
 */
public class AppInfoPopup extends PopupPage {
    /**
     * Empty until the constructor reads the resource, so initViews always sees the loaded title.
     */
    String title = "";

    @Override
    public String getPopType(){
        return BasePopChecker.PopType.INSTALL;
    }

    /**
     * Source of the name and size that are shown; it must be set before getView builds the page.
     */
    AppInfo appInfo;

    public AppInfoPopup(Context context, AppInfo appInfo) {
        super(context);
        this.appInfo = appInfo;
        // The title is read once at construction from the application context.
        title = MyApp.getContext().getResources().getString(R.string.install_security);
    }

    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        // Opens the main screen with a rescan intent type, marked as coming from a dialog.
        // NEW_TASK allows starting from a non-Activity context.
        Intent intent = new Intent(context, smmain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.power.security.INTNT_TYPE_RESCAN");
        context.startActivity(intent);
    }

    @Override
    public void onNegativeClick() {
        super.onNegativeClick();
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        // Inflated without a parent, so the root's layout parameters are decided by whatever later
        // adds it to the window.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_wifi_style, null);
    }


    /**
     * getAppSize must be a decimal byte count. Long.parseLong throws on a null, empty or
     * non-numeric size, and the value is parsed twice, once for the number and once for the unit.
     */
    @Override
    protected void initViews() {
        super.initViews();
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        // Both buttons must exist in pop_wifi_style: PopupPage.initViews leaves a missing one
        // null, and these calls would then throw.
        negativeButton.setText(R.string.not_now);
        positiveButton.setText(R.string.notification_check);
        ((TextView) rootView.findViewById(R.id.tv_ssid)).setText(appInfo.getAppName());
        ((TextView)rootView.findViewById(R.id.tv_value)).setText(FileSizeFormatter.formatSizeValue(Long.parseLong(appInfo.getAppSize())) + FileSizeFormatter.formatSizeUnit(Long.parseLong(appInfo.getAppSize())));
        ((TextView) rootView.findViewById(R.id.tv_tip)).setText(context.getResources().getText(R.string.need_security_check));
    }

    @Override
    public View getView() {
        super.getView();
        // super.getView builds the page only on its first call, so later calls return the same
        // view.
        return rootView;
    }


    /**
     * No icon text is set, so FakePopup hides the icon-text group for this popup.
     */
    @Override
    public void initCardInfo() {
        String longtitle=context.getString(R.string.security_check);
        // Always replaces any earlier Info, whereas the base method keeps an existing one.
        cardInfo=new PopCard.Info();
        cardInfo.title=longtitle;
        cardInfo.iconRes=R.drawable.pop_security_icon;
        cardInfo.buttonText=MyApp.getInstance().getResources().getString(R.string.notification_scan);
    }


}
