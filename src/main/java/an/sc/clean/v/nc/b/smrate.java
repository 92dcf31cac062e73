package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home rating (score) card (an.sc.clean.v.nc.smrate). */
public class smrate extends BaseHomeCardData {
    public smrate(String description) {
        super(HomeCardType.ScoreCard, description);
    }
}
