/*
 * Home screen card for process monitoring. It shows an optional description and opens smproinf
 * when tapped. Unlike the privacy and wifi cards, it logs "main_card_monitor" before it starts the
 * activity, and it posts a CardClickEvent on the default EventBus last. The view that createView
 * inflates must exist before bindView looks up R.id.desc. onInit and onAction are empty.
 */
package an.sc.clean.v.nc;

import an.sc.clean.act.smproinf;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anti.security.R;

import app.card.BaseCard;
import app.card.CardEvents;
import de.greenrobot.event.EventBus;
import app.card.StatisticsLogger;

/**
 * Process card for process monitoring
 */
public class ProcessCard extends BaseCard<an.sc.clean.v.nc.b.ProcessCardData> {

    public ProcessCard(Context context, an.sc.clean.v.nc.b.ProcessCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    /**
     * Each bind sets the description again and installs a new click listener, which replaces the
     * old one.
     */
    @Override
    public void bindView() {
        super.bindView();

        // Set description text
        if (!TextUtils.isEmpty(data.getDescription())) {
            // A null or empty description keeps the layout's own text.
            TextView desc = view.findViewById(R.id.desc);
            desc.setText(data.getDescription());
        }

        // Setup click listener
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics
                StatisticsLogger.getInstance().logEvent("main_card_monitor");

                // Navigate to smproinf
                Intent intent = new Intent(context, smproinf.class);
                // Analytics is logged before this launch, so the tap is counted even if
                // startActivity throws. The bus event comes after it.
                context.startActivity(intent);

                EventBus.getDefault().post(new CardEvents.CardClickEvent());
            }

        });
    }

    @Override
    protected void createView(ViewGroup parent) {
        // parent only gives layout params; the view is not attached here.
        view = inflater.inflate(R.layout.item_card_home_process_layout, parent, false);
    }
}
