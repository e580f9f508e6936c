/*
 * Lets the user report an item of a given type and id by picking a reason from a list, typing
 * extra text, or both. initListeners has to run before initViews and initData, because the reason
 * adapter they use is created there. Submitting sends the chosen reason and the typed text as one
 * list, closing the dialog at once and showing it again if the request fails.
 */
package com.prirara.taper.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.ReportReasonAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportDialog extends BaseDialog {

    @BindView(R.id.items)
    RecyclerView items;
    @BindView(R.id.etExtra)
    EditText etExtra;
    @BindView(R.id.btnSubmit)
    TouchScaleTextView btnSubmit;

    private int reportType;
    private int targetId;
    /**
     * Null until a row is tapped; after that it stays set, since no path here clears it.
     */
    private String selectedReason;
    private ReportReasonAdapter reasonAdapter;

    public ReportDialog(@NonNull BaseActivity activity, int type, int id) {
        super(activity);
        this.reportType = type;
        this.targetId = id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_report;
    }

    @Override
    protected void initViews() {
        reasonAdapter.setOnItemClickListener(reason -> {
            selectedReason = reason;
            // Picking any reason enables submit on its own, without extra text.
            btnSubmit.setEnabled(true);
        });
        etExtra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    // With the text cleared, submit stays enabled only if a reason was picked
                    // earlier.
                    btnSubmit.setEnabled(!TextUtils.isEmpty(selectedReason));
                } else {
                    btnSubmit.setEnabled(true);
                }
            }
        });
        ClickHelper clickHelper = ClickHelper.ofViews(btnSubmit);
        clickHelper.setInterval(200);
        clickHelper.setClickCallback(v -> {
            submitReport();
        });
    }

    private void submitReport() {
        // Closing first means the request runs with no dialog on screen; the failure callback
        // shows it again with the picked reason and typed text still in place.
        dismiss();
        List<String> list = new ArrayList<>();
        // The list holds up to two entries, reason first, e.g. ["Spam", "posted twice"]; with a
        // reason but empty text it has just the reason.
        if (selectedReason != null)
            list.add(selectedReason);
        String extra = etExtra.getText().toString();
        if (!TextUtils.isEmpty(extra)) {
            list.add(extra);
        }
        TaperApi.getInstance().report(activity, list, reportType, targetId, new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                show();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    ToastUtils.showToast(activity.getString(R.string.report_success));
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });

    }

    @Override
    protected void initData() {
        List<String> reasons = AppDataManager.getInstance().getReportList();
        if (reasons == null || reasons.isEmpty()) {
            // Without server-provided reasons, the rows come from a semicolon-separated string
            // resource, e.g. "Spam;Abuse" gives two rows.
            String[] split = activity.getString(R.string.report_reason).split(";");
            reasons = new ArrayList<>(Arrays.asList(split));
        }
        reasonAdapter.setData(reasons);
    }

    @Override
    protected void initListeners() {
        items.setLayoutManager(new LinearLayoutManager(activity));
        items.setAdapter(reasonAdapter = new ReportReasonAdapter(activity));
    }
}
