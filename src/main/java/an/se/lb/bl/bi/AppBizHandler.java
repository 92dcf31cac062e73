/*
 * Concrete request handler that passes only the application context to the shared base setup.
 */
package an.se.lb.bl.bi;

import android.content.Context;

public class AppBizHandler extends BaseBizHandler {
	protected static String tag = "DAL_AppBizHandler";


	public AppBizHandler(Context context) {
		super(context.getApplicationContext());
	}
}
