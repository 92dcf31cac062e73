/*
 * Stores the process card description under HomeCardType.ProcessCard and has no fields of its own.
 */
package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home process monitor card (an.sc.clean.v.nc.ProcessCard). */
public class ProcessCardData extends BaseHomeCardData {
    public ProcessCardData(String description) {
        super(HomeCardType.ProcessCard, description);
    }
}
