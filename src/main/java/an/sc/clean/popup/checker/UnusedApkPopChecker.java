/*
 * Looks for valid APK files among the junk scan results to offer an unused-APK popup. check starts
 * the shared CleanManager scan in CLEAN mode. If the scan starts, findUnusedApks runs from
 * onAllFinish; otherwise it runs at once on the heads CleanManager already holds. Either way check
 * returns DELAY, and the outcome arrives through onCheckSuccess or onCheckFailed.
 */
package an.sc.clean.popup.checker;

import an.sc.clean.mgr.CleanManager;
import an.sc.clean.mgr.ScanManager;
import app.clean.popup.UnusedApkPopup;

import com.anti.security.Iface.CleanScanCallBack;
import com.anti.security.MyApp;
import com.anti.security.entity.AppEntity;
import com.anti.security.entity.JunkHeadInfo;
import com.anti.security.pop.checker.BasePopChecker;

import java.util.ArrayList;
import java.util.List;

import app.card.ApkJunkItem;
import app.card.ApkUtil;
import app.card.PopupPage;

import org.dragonboy.alog.ALog;

public class UnusedApkPopChecker extends BasePopChecker {
    List<ApkJunkItem> unusedApkList;
    private CleanManager junkCleaner;

    public UnusedApkPopChecker(IPopChecker callback) {
        super(callback);
    }

    @Override
    public String getType() {
        return PopType.UNUSED_APK;
    }

    @Override
    protected CheckerState check() {
        ScanManager.getInstance().setProcessType(AppEntity.ProcessType.CLEAN);
        if (junkCleaner == null) {
            junkCleaner = CleanManager.getInstance();
        }
        // when no scan is started, evaluate the current junk list right away
        if (!junkCleaner.startScan(new CleanScanCallBack() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanFileChange(String packageName) {
            }

            @Override
            public void onAllFinish() {
                findUnusedApks();
            }

            @Override
            public void onRefresh() {

            }
        })) {
            findUnusedApks();
        }
        // DELAY is returned even when findUnusedApks has already reported its result
        // synchronously.
        return CheckerState.DELAY;
    }
    /**
     * Needs at least three junk heads and reads APK items from the third. Fewer heads, a null head
     * or an empty item list fails the check. Each item whose path ApkUtil.isValidApk accepts is
     * kept, and success needs at least one kept item.
     */
    void findUnusedApks(){
        List<JunkHeadInfo> junks=junkCleaner.getJunkHeads();
        if(junks==null||junks.size()<=0){
            ALog.d("BasePopChecker", 2, "no junk");
            onCheckFailed();
            return;
        }
        if(junks.size()<3){
            ALog.d("BasePopChecker", 2, "no apk junk");
            onCheckFailed();
            return;
        }
        // Index 2 is taken as the APK head, so this depends on the order in which CleanManager
        // builds its heads.
        JunkHeadInfo apkJunk=junks.get(2);
        if(apkJunk==null||apkJunk.junkInfoList==null||apkJunk.junkInfoList.size()<=0){
            ALog.d("BasePopChecker", 2, "junk is null");
            onCheckFailed();
        }else{
            if(unusedApkList==null)
                unusedApkList=new ArrayList<>();
            for(ApkJunkItem apkItem:apkJunk.junkInfoList){
                if(ApkUtil.isValidApk(apkItem.getPath())){
                    ALog.d("BasePopChecker", 2, "apk is fond :"+apkItem.getName()+"  "+apkItem.getSize());
                    unusedApkList.add(apkItem);
                }
            }
            if(unusedApkList!=null&&unusedApkList.size()>0){
                onCheckSuccess();
            }else{
                onCheckFailed();
            }
        }
    }

    @Override
    public PopupPage createPopup() {
        return new UnusedApkPopup(MyApp.getContext(),unusedApkList);
    }
}
