/*
 * Shows the current user's credit transfer history in a list. onCreate hands the shared list to a
 * LogAdapter, builds a loading dialog and calls fetchData. fetchData requests the log over
 * Retrofit on an IO thread and handles the reply on the main thread. A successful body is parsed
 * with Gson into TransferCreditLogBean rows, which replace the list contents before the adapter is
 * told to redraw. An empty body instead shows a toast built from the error body or a fixed
 * message. The isDestroy flag, set in onDestroy, keeps late network callbacks from touching the
 * dialog or the list.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TransferCreditLogActivity extends BaseActivity {
    private LogAdapter adapter;
    /**
     * The adapter holds this same list instance, so fetchData changes it in place. Reassigning the
     * field would leave the adapter showing the old list.
     */
    private List<TransferCreditLogBean> list = new ArrayList<>();
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.payListTop)
    TextView payListTop;
    /**
     * Loading dialog shown by fetchData and cancelled in both onNext and onError.
     */
    private QMUITipDialog tipDialog;

    /**
     * Set in onDestroy; the response callbacks check it so they do nothing once the screen is
     * gone.
     */
    private boolean isDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are read right after super.onCreate, so binding must have happened by this point.
        payListTop.setText(R.string.credit_transfer_log);
        adapter = new LogAdapter(this, list);
        listView.setAdapter(adapter);
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
        // Runs last, after tipDialog and the adapter exist, because fetchData shows the dialog and
        // its reply fills the adapter's list.
        fetchData();
    }


    @Override
    public void initBind() {
        // Fills the @BindView fields and the back-button click handler declared in this class.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_list;
    }


    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick(R.id.backFinish)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.backFinish) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        // Dismissing here keeps the dialog from outliving the activity's window; the flag set
        // above makes any later reply skip its cancel.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }


    private void fetchData() {
        tipDialog.show();
        // The reply callback reaches the activity only through this weak reference and gives up if
        // it has been cleared.
        WeakReference<TransferCreditLogActivity> activityWeakReference = new WeakReference<>(this);
        // Sends the stored access token as a Bearer header with fixed arguments 0 and 50.
        // observeOn moves results to the main thread so the list and dialog can be touched there.
        APIRequest.getRequestInterface().getTransferCreditLog("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), 0, 50)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        TransferCreditLogActivity activity = activityWeakReference.get();
                        // Both checks are needed: the reference may be cleared, or the activity
                        // may still exist but already be destroyed.
                        if (activity != null && !activity.isDestroy) {
                            activity.tipDialog.cancel();
                            try {
                                ResponseBody errorBody = response.errorBody();
                                JsonObject object = response.body();
                                if (object != null) {
                                    // Expects a body shaped as {"data": {"transfer_logs": [...]}},
                                    // where each array element becomes one row.
                                    JsonArray arrayData = object.get("data").getAsJsonObject().getAsJsonArray("transfer_logs");
                                    // Clearing first means a repeated fetch replaces rows instead
                                    // of appending duplicates. An empty transfer_logs array leaves
                                    // the list empty.
                                    activity.list.clear();
                                    for (int i = 0; i < arrayData.size(); i++) {
                                        // Gson fills the bean by field name, so the JSON keys id,
                                        // created_at, amount and to_user must match the field
                                        // names below.
                                        TransferCreditLogBean histProBean = new Gson().fromJson(arrayData.get(i), TransferCreditLogBean.class);
                                        activity.list.add(histProBean);
                                    }
                                    // Must follow the list change so the ListView re-reads
                                    // getCount and getView.
                                    activity.adapter.notifyDataSetChanged();
                                } else {
                                    if (errorBody != null) {
                                        // errorBody.string() reads the stream and may throw
                                        // IOException. That is why this block catches it.
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the ErrorObserver handling first, then only hides the dialog; the
                        // list keeps whatever it last showed.
                        super.onError(e);
                        TransferCreditLogActivity activity = activityWeakReference.get();
                        if (activity != null && !activity.isDestroy) {
                            activity.tipDialog.cancel();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * One transfer record. Its field names double as the JSON keys Gson reads, so renaming them
     * breaks parsing.
     */
    static class TransferCreditLogBean {
        int id;
        String created_at;
        int amount;
        String to_user;
    }

    /**
     * Reads rows straight from the activity's list, so changes show only after
     * notifyDataSetChanged.
     */
    static class LogAdapter extends BaseAdapter {

        /**
         * A weak reference, so the adapter itself does not keep the activity alive. It is read in
         * getView to reach resources.
         */
        private WeakReference<TransferCreditLogActivity> activityWeakReference;
        private List<TransferCreditLogBean> list;
        private LayoutInflater inflater;

        LogAdapter(TransferCreditLogActivity activity, List<TransferCreditLogBean> list) {
            this.activityWeakReference = new WeakReference<>(activity);
            this.list = list;
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            // A null list is treated as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the server record id as the row id.
            return list.get(position).id;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TransferCreditLogActivity activity = activityWeakReference.get();

            // Inflates a row only when no recycled view is offered. Recycled rows have all three
            // texts overwritten below, so no stale values remain.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pay_item_layout, parent, false);
            }

            TransferCreditLogBean bean = list.get(position);
            TextView channelTv = convertView.findViewById(R.id.payChannel);
            TextView timeTv = convertView.findViewById(R.id.payTime);
            TextView moneyTv = convertView.findViewById(R.id.payCount);

            // The recipient text gets a fixed color on every bind.
            channelTv.setTextColor(activity.getResources().getColor(R.color.color_text_color));
            channelTv.setText(bean.to_user);
            // created_at is passed to BaseUtils.getTime for display formatting.
            timeTv.setText(BaseUtils.getTime(bean.created_at));
            // The amount is always shown as outgoing: an amount of 30 becomes "-30" followed by
            // the fixed suffix text.
            moneyTv.setText("-" + bean.amount + "金币");

            return convertView;
        }
    }
}
