package an.sc.clean.act;

import android.content.Intent;
import android.os.Bundle;

import com.anti.security.constant.Constant.ProcessKey;

/**
 * Base of the screens that are opened from several places: sourceFromId is the intent's
 * ProcessKey.ProcessTypeSource extra (a ProcessTypeFromSource value), -1 when absent.
 */
public class BaseScanActivity extends BaseActivity {

    protected int sourceFromId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handSelftIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handSelftIntent(intent);
    }

    protected void handSelftIntent(Intent intent) {
        sourceFromId = intent == null ? -1 : intent.getIntExtra(ProcessKey.ProcessTypeSource, -1);
    }
}
