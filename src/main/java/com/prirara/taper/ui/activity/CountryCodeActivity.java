/*
 * Shows a searchable list of country codes grouped under letter header items, and hands the tapped
 * entry back to the caller. start opens the screen and stores the listener in CallbackRegistry; a
 * tap reads the listener back from there, calls it and closes the screen. onStatusBarChanged
 * creates the adapter that initViews and loadData then use, so it has to run before them. loadData
 * sorts the loaded list once and keeps it in countryCodes. Every search filters that list afresh,
 * while tvTag shows the letter of the topmost visible row.
 */
package com.prirara.taper.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.CountryCodeAdapter;
import com.prirara.taper.bean.CountryCode;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.CallbackRegistry;
import com.prirara.taper.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryCodeActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvTag)
    TextView tvTag;

    private CountryCodeAdapter adapter;
    /**
     * Full sorted list, kept unfiltered so that clearing the search can restore it.
     */
    private List<CountryCode> countryCodes = new ArrayList<>();

    @Override
    protected void onViewClick(View v) {
        onBackPressed();
    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView r, int dx, int dy) {
                // Probes the row at the horizontal centre, 1 px below the top edge, which is the
                // topmost visible row; whatever tag that row view carries becomes the floating
                // letter label, and untagged rows leave the label unchanged.
                View view = r.findChildViewUnder(r.getWidth() / 2f, 1f);
                if (view == null) {
                    return;
                }
                Object object = view.getTag();
                if (object == null) {
                    return;
                }
                // Writes the label only when the tag differs from the current text, so scrolling
                // within one group does not reset it on every scroll callback.
                if (!object.equals(tvTag.getText())) {
                    tvTag.setText(object.toString());
                }
            }
        });

        adapter.setOnItemClickListener(new CountryCodeAdapter.CountryCodeListener() {
            @Override
            public void onCodeClick(CountryCode countryCode) {
                OnCountrySelectedListener listener = CallbackRegistry.getInstance().getCountryPickListener();
                if (listener != null) {
                    listener.onCountrySelected(countryCode);
                }
                // The screen closes after a tap even when no listener is registered.
                finish();
            }

            @Override
            public void onLetterClick() {

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterCountries(editable.toString());
            }
        });
    }

    @Override
    protected void loadData() {
        // A null result ends the screen at once, since there is nothing to list.
        countryCodes = AppDataManager.getInstance().loadCountryCodes(activity, true);
        if (countryCodes == null) {
            finish();
            return;
        }
        sortCountryCodes(countryCodes);
        adapter.setData(countryCodes);
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_code;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        adapter = new CountryCodeAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    private void sortCountryCodes(List<CountryCode> countryCodes) {
        // Orders by letter, then by name within a letter; both are plain String comparisons, so
        // case matters ("a" sorts after "Z").
        Collections.sort(countryCodes, (o1, o2) -> {
            int letterComparison = o1.getLetter().compareTo(o2.getLetter());
            if (letterComparison == 0) {
                // If letters are equal, compare names alphabetically
                return o1.getName().compareTo(o2.getName());
            } else {
                return letterComparison;
            }
        });
    }

    private void filterCountries(String keyword) {
        // Each search first shows the letter label again and jumps back to the top, so a previous
        // empty result does not leave the label hidden.
        tvTag.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }

        if (TextUtils.isEmpty(keyword)) {
            adapter.setData(countryCodes);
            return;
        }
        // Matching is a case-insensitive substring search on the name, and a header is added only
        // just before its first match with the same letter, so groups without matches vanish. For
        // example, with [A header, Angola, Andorra, B header, Belgium] and "DOR", Angola is
        // skipped, Andorra adds the A header and itself, and Belgium fails, giving [A header,
        // Andorra]. This relies on each header preceding the countries that share its letter.
        List<CountryCode> result = new ArrayList<>();
        // Letter header waiting to be added before its first matching country
        CountryCode temp = null;
        for (CountryCode countryCode : countryCodes) {
            if (countryCode.isLetter()) {
                temp = countryCode;
                continue;
            }
            if (countryCode.getName().toLowerCase().contains(keyword.toLowerCase())) {
                if (temp != null && countryCode.getLetter().equals(temp.getLetter())) {
                    result.add(temp);
                    temp = null;
                }
                result.add(countryCode);
            }
        }

        // With no matches there is no group to label, so the label is hidden but keeps its layout
        // space.
        if (result.isEmpty()) {
            tvTag.setVisibility(View.INVISIBLE);
        }
        adapter.setData(result);
    }


    public interface OnCountrySelectedListener {
        void onCountrySelected(CountryCode countryCode);
    }

    /**
     * The listener goes into the shared CallbackRegistry, not the intent, and is looked up only
     * when a country is tapped.
     */
    public static void start(BaseActivity activity, OnCountrySelectedListener listener) {
        activity.openActivity(CountryCodeActivity.class);
        CallbackRegistry.getInstance().setCountryPickListener(listener);
    }
}
