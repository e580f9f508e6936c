/*
 * Edits a birth date with three looping pickers for year, month and day. initListeners fills the
 * year and month lists and keeps the day list matched to the chosen year and month. setBirthday
 * needs those lists in place before it can select its values. On confirm, the three picked strings
 * go either to a registered listener, after which the dialog dismisses itself, or to requestAction
 * under the key "birth".
 */
package com.prirara.taper.ui.dialog;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.LoopView;
import com.prirara.taper.util.DateUtils;
import com.prirara.taper.util.TimeFormatter;

import java.util.List;

public class SetBirthdayDialog extends AbstractEditDialog {

    @BindView(R.id.yearPicker)
    LoopView yearPicker;
    @BindView(R.id.monthPicker)
    LoopView monthPicker;
    @BindView(R.id.dayPicker)
    LoopView dayPicker;

    /**
     * Only setBirthday sets these; onConfirm reads the pickers, not these fields.
     */
    private String birthYear, birthMonth, birthDay;
    private BirthdayListener listener;

    public SetBirthdayDialog(@NonNull BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    public void setBirthday(String birthday) {
        // Null and empty both take the default. Any other value needs at least three
        // dash-separated parts, or the indexing below throws ArrayIndexOutOfBoundsException. The
        // default offset counts 365-day years, 630,720,000,000 ms in all.
        if (TextUtils.isEmpty(birthday)) {
            // default to twenty years ago
            birthday = TimeFormatter.format(System.currentTimeMillis() - 20 * 365 * 24 * 3600000L, "yyyy-MM-dd");
        }

        String[] array = birthday.split("-");
        birthYear = array[0];
        birthMonth = array[1];
        birthDay = array[2];

        // The day list is rebuilt for the given year and month before the day is selected, so the
        // day is picked from a list made for that month.
        dayPicker.setDataList(DateUtils.getDaysOfMonth(birthYear, birthMonth));
        yearPicker.setSelectItem(birthYear);
        monthPicker.setSelectItem(birthMonth);
        dayPicker.setSelectItem(birthDay);
    }

    @Override
    protected void initListeners() {
        // The year list comes from the util with an argument of 120; the exact range is decided
        // there.
        List<String> years = DateUtils.getRecentYears(120);
        yearPicker.setDataList(years);
        monthPicker.setDataList(DateUtils.getMonths());
        // A new year or month rebuilds the day list, so a day the month lacks, such as 31
        // February, moves onto the month's last day.
        LoopView.OnItemSelectedListener rebuildDays = item -> dayPicker.setDataList(
                DateUtils.getDaysOfMonth(yearPicker.getSelectedItem(), monthPicker.getSelectedItem()));
        yearPicker.setOnItemSelectedListener(rebuildDays);
        monthPicker.setOnItemSelectedListener(rebuildDays);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_set_birthday;
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.generation);
    }

    @Override
    protected void onConfirm() {
        // With no listener, the parts are joined with dashes, e.g. "1999", "07", "04" becomes
        // "1999-07-04". With a listener, it gets the three parts separately and the dialog closes.
        if (listener == null) {
            requestAction("birth", String.format("%s-%s-%s", yearPicker.getSelectedItem(), monthPicker.getSelectedItem(), dayPicker.getSelectedItem()));
        } else {
            listener.onBirthdaySet(yearPicker.getSelectedItem(), monthPicker.getSelectedItem(), dayPicker.getSelectedItem());
            dismiss();
        }
    }

    public void setOnBirthdaySetListener(BirthdayListener listener) {
        this.listener = listener;
    }

    public interface BirthdayListener {

        void onBirthdaySet(String year, String month, String day);
    }
}
