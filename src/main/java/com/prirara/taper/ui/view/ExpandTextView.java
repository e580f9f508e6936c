package com.prirara.taper.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text cut to a number of lines at a width given ahead of layout (initWidth), so rows can be
 * bound before they are measured; with append text on, a cut text ends in an ellipsis.
 */
public class ExpandTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "\u2026";
    private int textWidth;
    private int maxLines;
    private boolean appendText;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width of the whole view; the padding is taken off it.
     */
    public void initWidth(int width) {
        textWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public void setAppendText(boolean appendText) {
        this.appendText = appendText;
    }

    /**
     * Shows the text in its closed form: at most maxLines lines of the width from initWidth.
     */
    public void setCloseText(CharSequence text) {
        int width = textWidth - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || maxLines <= 0 || maxLines == Integer.MAX_VALUE || makeLayout(text, width).getLineCount() <= maxLines) {
            setText(text);
            return;
        }
        int end = makeLayout(text, width).getLineEnd(maxLines - 1);
        CharSequence cut = text.subSequence(0, end);
        if (appendText) {
            // Drops characters from the end until the text with the ellipsis fits the lines again.
            while (end > 0 && makeLayout(new SpannableStringBuilder(text, 0, end).append(ELLIPSIS), width).getLineCount() > maxLines) {
                end--;
            }
            cut = new SpannableStringBuilder(text, 0, end).append(ELLIPSIS);
        }
        setText(cut);
    }

    private Layout makeLayout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
