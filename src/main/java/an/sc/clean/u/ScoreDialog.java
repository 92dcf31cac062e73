/*
 * Builds a rating dialog by adding views to the base dialog in order: title, a question line kept
 * in mQuestion, a centered row of five star images, a hint and a Later button. setQuestionNum can
 * swap the question text after construction. Each star's click handler calls rate with its 1-based
 * position, which fills the stars, records the preference, dismisses, and then opens the store or
 * shows thanks.
 */
package an.sc.clean.u;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anti.security.R;

import app.card.Navigator;
import app.card.PrefsHelper;

/**
 * The score dialog: one question and five stars. Any rating is recorded (IS_ALREADY_SCORE, so it
 * is not asked again); four or five stars open the app's store page.
 */
public class ScoreDialog extends BaseDialog {

    private static final int[] QUESTIONS = {R.string.core_score_question_1, R.string.core_score_question_2, R.string.core_score_question_3};

    private final TextView mQuestion;
    /**
     * Index i holds the star for rating i + 1, and rate uses the index to pick a filled or empty
     * image.
     */
    private final ImageView[] mStars = new ImageView[5];

    public ScoreDialog(final Context context) {
        super(context);
        addTitle(context.getString(R.string.core_score_title));
        mQuestion = addMessage(context.getString(QUESTIONS[0]));
        LinearLayout stars = new LinearLayout(context);
        stars.setGravity(Gravity.CENTER);
        for (int i = 0; i < mStars.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own rating rather
            // than sharing the loop variable.
            final int rating = i + 1;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.icon_star_default);
            star.setPadding(dp(4), dp(4), dp(4), dp(4));
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rate(context, rating);
                }
            });
            stars.addView(star, dp(44), dp(44));
            mStars[i] = star;
        }
        mRoot.addView(stars);
        addMessage(context.getString(R.string.core_score_hint)).setGravity(Gravity.CENTER);
        addButton(context.getString(R.string.core_later), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Which question to ask, counted from 1; numbers past the last repeat the last one. */
    public void setQuestionNum(int num) {
        // Zero or a negative number clamps to the first question: num 0 gives min(0, 3) - 1 = -1,
        // and max then gives 0.
        int index = Math.max(0, Math.min(num, QUESTIONS.length) - 1);
        mQuestion.setText(QUESTIONS[index]);
    }

    private void rate(Context context, int rating) {
        for (int i = 0; i < mStars.length; i++) {
            // Stars below the rating are filled: rating 3 fills indexes 0, 1 and 2 and resets 3
            // and 4.
            mStars[i].setImageResource(i < rating ? R.drawable.icon_star_pressed : R.drawable.icon_star_default);
        }
        PrefsHelper.putBoolean(context, "IS_ALREADY_SCORE", true);
        dismiss();
        if (rating >= 4) {
            Navigator.openMarket(context, context.getPackageName());
        } else {
            Toast.makeText(context, R.string.core_score_thanks, Toast.LENGTH_SHORT).show();
        }
    }
}
