/*
 * Decides whether a rating prompt is due from two stored preference values, read fresh on each
 * call. getInstance rebinds the shared instance to the latest application context before
 * shouldShowScore reads them.
 */
package an.sc.clean.mgr;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.card.PrefsHelper;

/**
 * Whether to ask for a rating: not rated yet ("IS_ALREADY_SCORE") and at least a day since the
 * first scan ("FIRST_SCAN_TIME", yyyy-MM-dd, stored by the main screen).
 */
public class ScoreManager {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static ScoreManager instance;
    private Context context;

    public static synchronized ScoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScoreManager();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /**
     * The stored date parses to local midnight of that day. A first scan late in the evening
     * therefore qualifies at the next midnight, 24 hours after that midnight. A missing or
     * unparsable date returns false.
     */
    public boolean shouldShowScore() {
        if (PrefsHelper.getBoolean(context, "IS_ALREADY_SCORE", false)) {
            return false;
        }
        String first = PrefsHelper.getString(context, "FIRST_SCAN_TIME", "");
        if (first == null || first.isEmpty()) {
            return false;
        }
        try {
            long since = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(first).getTime();
            return since >= DAY;
        } catch (ParseException e) {
            return false;
        }
    }
}
