/*
 * Builds a vertical list of tappable text options inside an anchored PopDialog and reports taps to
 * a listener. Each setOptions call rebuilds the rows into one reused container and makes it the
 * dialog's content. Every row carries its list index as its view id, so onClick can hand back both
 * the index and the shown text.
 */
package com.prirara.taper.ui.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.taper.R;
import com.prirara.taper.util.DrawableUtils;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionPop extends PopDialog implements View.OnClickListener {

    private OnOptionClickListener listener;
    /**
     * True when the app's language string resource reads "en"; English rows then keep the default
     * gravity instead of being centered.
     */
    private boolean isEnglish;
    private ViewGroup container;

    public OptionPop(View anchorView) {
        super(anchorView);
        isEnglish =  context.getResources().getString(R.string.language).equals("en");
    }

    public void setListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast holds because this click listener is only set on the TextView rows made in
            // createOptionView.
            listener.onOptionClick(this, v.getId(), ((TextView) v).getText().toString());
        }
    }

    public void setOptions(String... items) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, items);
        setOptions(list);
    }

    public void setOptions(List<String> items) {
        setContentView(buildOptionsView(items));
    }

    private View buildOptionsView(List<String> items) {
        LinearLayout layout;
        if (container == null) {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = DisplayUtils.dpToPx(15);
            layout.setPadding(0, padding, 0, padding);
            layout.setBackgroundDrawable(DrawableUtils.createSolidDrawable(Color.WHITE, DisplayUtils.dpToPx(20)));
            container = layout;
        } else {
            layout = (LinearLayout) container;
        }
        // Clearing first keeps rows from an earlier setOptions call from staying below the new
        // ones.
        layout.removeAllViews();
        for (int i = 0, size = items.size(); i < size; i++) {
            String item = items.get(i);
            View view = createOptionView(i, item);
            layout.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return container;
    }


    private View createOptionView(int id, String option) {
        TextView tv = new TouchScaleTextView(context);
        tv.setTextColor(0xFF333333);
        if (!isEnglish)
            tv.setGravity(Gravity.CENTER);
        tv.setMinWidth(DisplayUtils.dpToPx(120));
        tv.setTextSize(18);
        tv.setText(option);
        // The id is the row's position: setOptions("Edit", "Delete") gives ids 0 and 1, and
        // tapping the second row calls onOptionClick(this, 1, "Delete").
        tv.setId(id);
        int padding = DisplayUtils.dpToPx(5);
        tv.setPadding(4 * padding, padding, 4 * padding, padding);
        tv.setOnClickListener(this);
        return tv;
    }

    public interface OnOptionClickListener {
        void onOptionClick(OptionPop pop, int id, String option);
    }
}
