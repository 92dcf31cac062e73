/*
 * Lazily creates one Volley request queue for the process and hands it out to every caller.
 */
package an.se.lb.dal;

import android.content.Context;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.Volley;

public class VolleyProvider {
    private static VolleyProvider instance;
    private RequestQueue queue;

    private VolleyProvider(Context context){
        this.queue = Volley.newRequestQueue(context);
    }

    /**
     * If the first call passes a null context, no instance is created and null comes back. After
     * creation, the context argument is ignored.
     */
    public static synchronized VolleyProvider getInstance(Context context) {
        if(null == instance && null != context){
            // Holds the application context, not the caller's, so the queue does not keep an
            // activity alive.
            instance = new VolleyProvider(context.getApplicationContext());
        }
        return instance;
    }

    public RequestQueue getQueue(){
        return this.queue;
    }
}
