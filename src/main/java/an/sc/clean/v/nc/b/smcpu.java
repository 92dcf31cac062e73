package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home CPU cooler card (an.sc.clean.v.nc.smcpu). */
public class smcpu extends BaseHomeCardData {
    public smcpu(String description) {
        super(HomeCardType.CpuCard, description);
    }
}
