/*
 * Files the rating card's description under HomeCardType.ScoreCard and holds nothing else.
 */
package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home rating (score) card (an.sc.clean.v.nc.RateCard). */
public class RateCardData extends BaseHomeCardData {
    public RateCardData(String description) {
        super(HomeCardType.ScoreCard, description);
    }
}
