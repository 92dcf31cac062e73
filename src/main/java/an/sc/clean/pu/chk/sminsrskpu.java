package an.sc.clean.pu.chk;

import an.sc.clean.pu.sminsrsknoti;

import app.card.PushChecker;

public class sminsrskpu extends PushChecker
{
    private sminsrsknoti notification = null;

    public sminsrskpu(sminsrsknoti n)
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
