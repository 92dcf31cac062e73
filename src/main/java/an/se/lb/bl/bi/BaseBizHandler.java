/*
 * Common base for network request handlers: each instance takes the process-wide Volley queue from
 * VolleyProvider and builds a query string that describes the device and app. Subclasses inherit
 * the context, the queue and a fixed retry policy.
 */
package an.se.lb.bl.bi;

import an.se.lb.dal.VolleyProvider;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.card.AppInfo;
import app.card.DeviceInfo;

public abstract class BaseBizHandler {
    private static String tag = "DAL_BaseBizHandler";
    protected final Context context;
    protected RequestQueue requestQueue;
    private volatile AtomicBoolean ready = new AtomicBoolean(false);
    private String params;
    
    /**
     * Per Volley's DefaultRetryPolicy, the first attempt waits 4000 ms and at most 2 retries
     * follow; each retry adds timeout times 1.5, so the waits go 4000, 10000, 25000 ms.
     */
    public final RetryPolicy retryPolicy
            = new DefaultRetryPolicy(4000, 2, 1.5F);
    
	public BaseBizHandler(Context context) {
		this.context = context;
		// All handlers share one queue, because VolleyProvider hands back the same instance every
		// time.
		this.requestQueue = VolleyProvider.getInstance(this.context).getQueue();

		// Any exception from these lookups ends up in the empty catch and leaves params null.
		try {
			StringBuilder sb = new StringBuilder();
			// Pairs are joined as key=value with '&', for example
			// "lang=...&country=...&os=android&apiver=3.3".
			sb.append("lang=").append(DeviceInfo.getLanguage());
			sb.append("&country=").append(Locale.getDefault().getCountry());
			sb.append("&pkname=").append(context.getPackageName());
			sb.append("&version=").append(AppInfo.getInstance(context).getVersion());
			sb.append("&channel=").append(AppInfo.getInstance(context).getChannel());
			sb.append("&os=").append("android");
			sb.append("&apiver=").append("3.3");
			sb.append("&resolu=").append(DeviceInfo.getResolution(context));
			sb.append("&geo=").append(DeviceInfo.getGeo(context));
			this.params = sb.toString();
		} catch(Exception e) {}

	}

}
