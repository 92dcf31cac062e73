package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home process monitor card (an.sc.clean.v.nc.smprocess). */
public class smprocess extends BaseHomeCardData {
    public smprocess(String description) {
        super(HomeCardType.ProcessCard, description);
    }
}
