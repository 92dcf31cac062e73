/*
 * Declares a checker that reports the PUSH_APP_LOCKER type but never shows anything.
 */
package an.sc.clean.pu.chk;

import app.card.PushChecker;

public class AppLockerPushChecker extends PushChecker
{

    @Override
    public String getType()
    {
        return "PUSH_APP_LOCKER";
    }

    /**
     * Does nothing, so this checker never shows a notification.
     */
    @Override
    public void doCheck()
    {

    }

}
