/*
 * Replaces the URLSpans already in a TextView's text with ClickableLinkSpans that send the clicked
 * URL to a listener and draw the link with a chosen color, underline and bold. applyLinks and
 * applyLinksWithColor fill in defaults and delegate to applyLinksStyled, which gives every link
 * the same style; applyLinksWithStyles instead picks each link's style by its index from cycling
 * arrays. The text must already be Spannable and contain URLSpans, or nothing is rewritten.
 */
package com.prirara.taper.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class ClickableLinkSpan extends ClickableSpan {

    private String url;
    private LinkClickListener listener;
    /**
     * Default link color, the same value applyLinks passes.
     */
    private int linkColor = -13071149;
    private boolean underline = true;
    private boolean bold = false;

    public ClickableLinkSpan(String url) {
        this.url = url;
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    @Override
    public void onClick(View widget) {
        // Without a listener a click does nothing; the URL is not opened.
        if (listener != null) {
            listener.onLinkClick(url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setFakeBoldText(bold);
        // When underline is false the paint's underline flag is left as it arrives rather than
        // cleared.
        if (underline) {
            ds.setUnderlineText(true);
        }
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setListener(LinkClickListener listener) {
        this.listener = listener;
    }

    public interface LinkClickListener {
        void onLinkClick(String url);
    }

    public static void applyLinks(TextView textView, final LinkClickListener listener) {
        applyLinksWithColor(textView, -13071149, true, listener);
    }

    public static void applyLinksWithColor(TextView textView, int color,
                                           final boolean underline, LinkClickListener listener) {
        applyLinksStyled(textView, color, underline, false, listener);
    }

    public static void applyLinksStyled(TextView textView, int color, final boolean underline,
                                        final boolean bold, LinkClickListener listener) {
        if (textView == null) {
            return;
        }
        // Set before the Spannable check, so it applies even when no links are rewritten;
        // ClickableSpan clicks are only dispatched through a LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence cs = textView.getText();
        if (!(cs instanceof Spannable)) {
            return;
        }
        int end = textView.getText().length();
        Spannable spanText = (Spannable) textView.getText();
        URLSpan[] urlSpans = spanText.getSpans(0, end, URLSpan.class);
        SpannableStringBuilder contentEdit = new SpannableStringBuilder(cs);
        // Clears every span on the copy, including non-link styling, so only the new link spans
        // remain; their positions are still read from the original spanText.
        contentEdit.clearSpans();
        for (URLSpan span : urlSpans) {
            ClickableLinkSpan clickableSpan = new ClickableLinkSpan(span.getURL());
            clickableSpan.setListener(listener);
            clickableSpan.setLinkColor(color);
            clickableSpan.setUnderline(underline);
            // bold has no setter, so it is assigned directly.
            clickableSpan.bold = bold;
            contentEdit.setSpan(clickableSpan, spanText.getSpanStart(span),
                    spanText.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(contentEdit);
    }

    public static void applyLinksWithStyles(TextView textView, int[] colors,
                                            boolean[] underlines, boolean[] bolds, LinkClickListener listener) {
        if (textView == null) {
            return;
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence cs = textView.getText();
        if (!(cs instanceof Spannable)) {
            return;
        }
        int end = textView.getText().length();
        Spannable spanText = (Spannable) textView.getText();
        URLSpan[] urlSpans = spanText.getSpans(0, end, URLSpan.class);
        SpannableStringBuilder contentEdit = new SpannableStringBuilder(cs);
        contentEdit.clearSpans();
        for (int i = 0; i < urlSpans.length; i++) {
            final URLSpan span = urlSpans[i];
            ClickableLinkSpan clickableSpan = new ClickableLinkSpan(span.getURL());
            clickableSpan.setListener(listener);
            // Styles cycle by index: with two colors and three links, the links get colors 0, 1
            // and 0. Each array must be non-empty, since the modulo divides by its length.
            clickableSpan.setLinkColor(colors[i % (colors.length)]);
            clickableSpan.setUnderline(underlines[i % (underlines.length)]);
            clickableSpan.bold = bolds[i % (bolds.length)];
            contentEdit.setSpan(clickableSpan, spanText.getSpanStart(span),
                    spanText.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(contentEdit);
    }
}
