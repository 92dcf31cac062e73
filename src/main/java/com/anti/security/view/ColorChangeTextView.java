/*
 * Formats a whole-number percentage with a half-size sign and picks its colour; levelColor is
 * shared with ProcessInfoCircleProgressBar.
 */
package com.anti.security.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a percentage "N%" (the % sign smaller). Its colour is the type colour once one is set;
 * until then it follows the value: green, orange from 60, red from 85.
 */
public class ColorChangeTextView extends TextView {

    private int mTypeColor;
    /**
     * A separate flag is needed because any int, 0 included, is a valid colour; once set, nothing
     * here clears it.
     */
    private boolean mHasTypeColor;

    public ColorChangeTextView(Context context) {
        super(context);
    }

    public ColorChangeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorChangeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTypeColor(int color) {
        mTypeColor = color;
        mHasTypeColor = true;
        setTextColor(color);
    }

    public void setNumberText(int number) {
        String text = number + "%";
        SpannableString span = new SpannableString(text);
        // The span covers only the last character, the % sign, at half the text size.
        span.setSpan(new RelativeSizeSpan(0.5f), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
        // The colour is recomputed on every number, so without a type colour it tracks the level
        // each time.
        setTextColor(mHasTypeColor ? mTypeColor : levelColor(number));
    }

    /**
     * Checks from the top down: 59.9 is green, 60 is orange, 84.9 is orange and 85 or more is red.
     */
    static int levelColor(float percent) {
        if (percent >= 85) {
            return 0xFFE53935;
        }
        return percent >= 60 ? 0xFFFB8C00 : 0xFF43A047;
    }
}
