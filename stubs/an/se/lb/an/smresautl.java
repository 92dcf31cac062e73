// Stand-in for the analytics service (result-page statistics): not rebuilt; each event is only
// written to android.util.Log.
package an.se.lb.an;

import android.util.Log;

import an.se.lb.libconst;

public class smresautl {

    public static void report(libconst.AnalyseDealResultEnum result) {
        Log.i(smacutl.TAG, "deal_result=" + result);
    }
}
