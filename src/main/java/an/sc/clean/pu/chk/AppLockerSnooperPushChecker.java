/*
 * Stores the AppInfo passed to its constructor and reports the PUSH_APP_LOCKER_SNOOPER type, while
 * doCheck does nothing.
 */
package an.sc.clean.pu.chk;

import com.supo.applock.entity.AppInfo;

import app.card.PushChecker;

public class AppLockerSnooperPushChecker extends PushChecker
{
    public AppLockerSnooperPushChecker(AppInfo appinfo)
    {
        this.appInfo = appinfo;
    }

    /**
     * Field initializers run before the constructor body, so this null is then replaced by the
     * argument.
     */
    private AppInfo appInfo = null;

    @Override
    public String getType()
    {
        return "PUSH_APP_LOCKER_SNOOPER";
    }

    /**
     * Does nothing, so this checker never shows a notification, whatever app info it holds.
     */
    @Override
    public void doCheck()
    {

    }

}
