package an.sc.clean.pu.chk;

import an.sc.clean.pu.sminsvirnoti;

import app.card.PushChecker;

public class sminsvirpu extends PushChecker
{
    public sminsvirpu(sminsvirnoti n)
    {
        notification = n;
    }

    private sminsvirnoti notification = null;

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
