/*
 * Maps a popup type string to its checker, matching the PopType constants without regard to case.
 * Each of the seven handled types gets a new checker that carries the given callback; APP_INSTALL
 * has no branch.
 */
package an.sc.clean.popup.checker;

import com.anti.security.pop.checker.BasePopChecker;

public class PopCheckerFactory {
    /**
     * Returns null for any target that matches no branch. A null target throws
     * NullPointerException at the first equalsIgnoreCase.
     */
    public BasePopChecker createChecker(String target, BasePopChecker.IPopChecker checker){
        BasePopChecker popChecker=null;
        if(target.equalsIgnoreCase(BasePopChecker.PopType.BATTERY)){
            popChecker=new BatteryPopChecker(checker);
        }else if(target.equalsIgnoreCase(BasePopChecker.PopType.JUNK_CLEAN)){
            popChecker=new JunkCleanPopChecker(checker);
        }else if(target.equalsIgnoreCase(BasePopChecker.PopType.MEMORY_CLEAN)){
            popChecker=new MemoryCleanPopChecker(checker);
        }else if(target.equalsIgnoreCase(BasePopChecker.PopType.CPU_COOL)) {
            popChecker=new CpuCoolPopChecker(checker);
        }else if(target.equalsIgnoreCase(BasePopChecker.PopType.NOTIFICATION_CLEAN)){
            popChecker=new NotificationPopChecker(checker);
        }else if(target.equalsIgnoreCase(BasePopChecker.PopType.UNUSED_APK)){
            popChecker=new UnusedApkPopChecker(checker);
        }else if(target.equalsIgnoreCase(BasePopChecker.PopType.WIFI)){
            popChecker=new WifiPopChecker(checker);
        }
        return popChecker;
    }

}
