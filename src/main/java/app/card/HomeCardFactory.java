/*
 * Each factory method builds one card data object. Methods taking a Context read the current state
 * (CPU temperature, privacy items, memory use, Wi-Fi) at call time and pass a formatted
 * description only when the reading is usable, otherwise null. Function cards are built from three
 * tables indexed by function type.
 */
package app.card;

import an.sc.clean.mgr.AppManager;
import an.sc.clean.mgr.ScanManager;
import an.sc.clean.mgr.WifiConnectTracker;
import an.sc.clean.v.nc.b.AdCardData;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.anti.security.MyApp;
import com.anti.security.R;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.FunctionCardBean;
import com.anti.security.view.card.model.BaseHomeCardData;
import com.anti.security.view.card.model.HomeGeneralCardData;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the data items of the home card list (HomeCards.CardAdapter picks the card that draws each)
 * and the result screen's function card. A null description keeps the card's own text; the
 * Context methods describe the phone's current state.
 */
public class HomeCardFactory {
    /** Function types in the order the function cards offer them (see FunctionCardBean). */
    private static final int[] FUNCTION_ORDER = {0, 4, 1, 2, 3};
    /**
     * FUNCTION_ICONS and FUNCTION_TITLES are indexed by function type, so both must keep the order
     * 0 scan, 1 clean, 2 boost, 3 battery, 4 cpu.
     */
    private static final int[] FUNCTION_ICONS = {R.drawable.pop_security_icon, R.drawable.notification_junk,
            R.drawable.notification_boost, R.drawable.notification_battery, R.drawable.cpu_cool_push};
    private static final int[] FUNCTION_TITLES = {R.string.card_func_scan, R.string.card_func_clean,
            R.string.card_func_boost, R.string.card_func_battery, R.string.card_func_cpu};

    /** The header of the list: the clean / boost / battery card. */
    public static BaseHomeCardData createHeaderCard() {
        return new an.sc.clean.v.nc.b.MixCardData(null);
    }

    public static FunctionCardData createFunctionCard() {
        // With no finished process nothing is skipped, so the card gets the first three of
        // FUNCTION_ORDER: scan, cpu and clean.
        return createFunctionCard(null);
    }

    /** Three shortcuts, leaving out the function that processType has just run. */
    public static FunctionCardData createFunctionCard(AppEntity.ProcessType processType) {
        // Maps the finished process to its function type; any other or null process gives -1,
        // which matches no type.
        int skip = processType == AppEntity.ProcessType.CLEAN ? 1 : processType == AppEntity.ProcessType.PHONE_BOOST ? 2
                : processType == AppEntity.ProcessType.BATTERY ? 3 : processType == AppEntity.ProcessType.CPU_COOLER ? 4 : -1;
        List<FunctionCardBean> functions = new ArrayList<>();
        for (int type : FUNCTION_ORDER) {
            // Adding stops after three. CLEAN skips 1, so from 0, 4, 1, 2 the card gets scan, cpu
            // and boost.
            if (type != skip && functions.size() < 3) {
                functions.add(new FunctionCardBean(type, FUNCTION_ICONS[type], FUNCTION_TITLES[type]));
            }
        }
        return new FunctionCardData(processType, functions);
    }

    public static BaseHomeCardData createScoreCard(String description) {
        return new an.sc.clean.v.nc.b.RateCardData(description);
    }

    /** The battery general card. */
    public static BaseHomeCardData createGeneralCard(String description) {
        return new an.sc.clean.v.nc.b.BatteryCardData(description);
    }

    public static BaseHomeCardData createNotificationCard(String description) {
        return new an.sc.clean.v.nc.b.NotificationCardData(description);
    }

    public static BaseHomeCardData createSdScanCard(String description) {
        return new HomeGeneralCardData(HomeGeneralCardData.GeneralCardType.SDSCAN, description);
    }

    public static BaseHomeCardData createShareCard(AppEntity.StatisticResult result) {
        // A null result gives null text, so the share card keeps its own wording; the junk size is
        // formatted as, say, "1.5 KB".
        String text = result == null ? null : MyApp.getContext().getString(R.string.card_share_desc, result.virusCount,
                result.riskCount, result.privacyCount, FileSizeFormatter.formatSize(result.junkSize));
        return new BaseHomeCardData(BaseHomeCardData.HomeCardType.ShareCard, text);
    }

    public static BaseHomeCardData createCpuCard(Context context) {
        int temp = CpuTempReader.readTemperature();
        // A reading of 0 or below counts as unknown and leaves the card's own text.
        return new an.sc.clean.v.nc.b.CpuCardData(temp > 0 ? context.getString(R.string.card_cpu_desc, temp) : null);
    }

    public static BaseHomeCardData createLockerCard() {
        return new an.sc.clean.v.nc.b.LockerCardData(null);
    }

    public static BaseHomeCardData createPrivacyCard(Context context) {
        int count = ScanManager.getInstance().getPrivacyItemCount();
        // Only a positive count is described; zero keeps the card's own text.
        return new an.sc.clean.v.nc.b.PrivacyCardData(count > 0 ? context.getString(R.string.card_privacy_desc, count) : null);
    }

    public static BaseHomeCardData createProcessCard(Context context) {
        int used = AppManager.getInstance().getUsedMemoryPercent();
        // A used percentage of 0 is treated as no figure, and the card keeps its default text.
        return new an.sc.clean.v.nc.b.ProcessCardData(used > 0 ? context.getString(R.string.card_process_desc, used) : null);
    }

    public static BaseHomeCardData createWifiCard(Context context) {
        WifiInfo info = WifiConnectTracker.getInstance(context).getWifiInfo();
        // A network id of -1 means no network is connected.
        String ssid = info == null || info.getNetworkId() == -1 ? null : info.getSSID();
        // SSIDs starting with "<", the platform's unknown-SSID placeholder, are not shown. The
        // quotes around UTF-8 names are stripped, so "\"Home\"" becomes Home.
        return new an.sc.clean.v.nc.b.WifiCardData(ssid == null || ssid.startsWith("<") ? null
                : context.getString(R.string.card_wifi_desc, ssid.replace("\"", "")));
    }

    public static BaseHomeCardData createAdCard() {
        return new AdCardData("home_card");
    }
}
