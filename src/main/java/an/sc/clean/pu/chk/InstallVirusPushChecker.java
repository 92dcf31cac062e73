/*
 * Wraps an already built virus notification in a push checker, so the inherited show path can
 * display it under the "PUSH_NEW_INSTALL_DANGEROUS" type.
 */
package an.sc.clean.pu.chk;

import an.sc.clean.pu.InstallVirusNotification;

import app.card.PushChecker;

public class InstallVirusPushChecker extends PushChecker
{
    public InstallVirusPushChecker(InstallVirusNotification n)
    {
        notification = n;
    }

    /**
     * Declared after the constructor, but this null initializer runs before the constructor body,
     * so the value assigned there is kept.
     */
    private InstallVirusNotification notification = null;

    @Override
    public String getType()
    {
        return "PUSH_NEW_INSTALL_DANGEROUS";
    }

    @Override
    public void doCheck()
    {
        // Shows the notification given at construction without calling isAllowed first.
        showNotification(notification);
    }

}
