package an.sc.clean.act;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.anti.security.R;

/**
 * Feedback: a text box and a Send button that hands the text to the user's mail app.
 */
public class smfeback extends BaseListActivity {
    private EditText mText;

    @Override
    protected void init() {
        setTitle(R.string.scr_feedback_title);
        mHeader.setVisibility(View.GONE);
        mList.setVisibility(View.GONE);
        mText = new EditText(this);
        mText.setHint(R.string.scr_feedback_hint);
        mText.setMinLines(5);
        ((ViewGroup) mHeader.getParent()).addView(mText, 1);
        mAction.setText(R.string.scr_send);
    }

    @Override
    protected void onAction() {
        String text = mText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.scr_feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.scr_feedback_address)));
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.scr_feedback_subject));
        i.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(i);
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.scr_no_mail_app, Toast.LENGTH_SHORT).show();
        }
    }
}
