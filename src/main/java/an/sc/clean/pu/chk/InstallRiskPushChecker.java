/*
 * Wraps an already built risk notification in a push checker, so the inherited show path can
 * display it under the "PUSH_RISK_FOND" type.
 */
package an.sc.clean.pu.chk;

import an.sc.clean.pu.InstallRiskNotification;

import app.card.PushChecker;

public class InstallRiskPushChecker extends PushChecker
{
    /**
     * Set once by the constructor and passed unchanged to showNotification by doCheck.
     */
    private InstallRiskNotification notification = null;

    public InstallRiskPushChecker(InstallRiskNotification n)
    {
        notification = n;
    }

    @Override
    public String getType()
    {
        return "PUSH_RISK_FOND";
    }

    @Override
    public void doCheck()
    {
        // Shows the notification given at construction without calling isAllowed first.
        showNotification(notification);
    }

}
