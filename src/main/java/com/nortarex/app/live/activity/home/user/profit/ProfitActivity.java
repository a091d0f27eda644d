/*
 * Shows the user's point balance and lets the user exchange points or start a withdrawal. Each
 * resume, each AUTH_SUCCESS event and each passed cloud auth refetches the account. setAccountBean
 * stores the result in accountBean and updates the balance text and withdraw visibility, and the
 * click handlers read that field and do nothing until it is set. An exchange runs as a chain of
 * input checks, a pay-password popup, a request for a transaction id, and then the signed exchange
 * request, whose response replaces the shown balance. Network callbacks reach the activity through
 * a WeakReference and return early once it is gone or destroyed.
 */
package com.nortarex.app.live.activity.home.user.profit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.user.charge.ChargeMoneyActivity;
import com.nortarex.app.live.activity.home.user.charge.PayPopupWindow;
import com.nortarex.app.live.activity.home.user.setting.SetPayPwdActivity;
import com.nortarex.app.live.activity.home.user.wallet.WalletListActivity;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.bean.UUIDUtils;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.SignUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class ProfitActivity extends BaseActivity {
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.pointBalance)
    TextView pointBalance;
    @BindView(R.id.withdraw)
    TextView withdraw;
    @BindView(R.id.pointExchangeInput)
    EditText pointExchangeInput;
    @BindView(R.id.pointExchangeButton)
    TextView pointExchangeButton;
    /**
     * The tip popup, its inflated view and its slide-in animation are built together on the first
     * showTip call and reused after that.
     */
    private PopupWindow tipPopupWindow;
    private View tipPopupView;
    private TranslateAnimation tipAnimation;
    /**
     * Last account fetched from the server. It stays null until the first getMyAccount response,
     * so exchange and withdraw clicks do nothing until then.
     */
    private AccountBean accountBean;
    /**
     * Non-null only while the pay-password popup is open. Both popup callbacks clear it after
     * dismissing, and onDestroy drops it.
     */
    private PayPopupWindow payPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so MessageMsg receives events only while
        // this instance is alive.
        registerEventBus(true);
        // The hint gets an absolute 14sp size span over its full length, so the hint renders at
        // 14sp whatever text size the field uses.
        SpannableString value = new SpannableString(getString(R.string.input_charge_value));
        value.setSpan(new AbsoluteSizeSpan(DpUtils.sp2px(14f)), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pointExchangeInput.setHint(value);
        pointExchangeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The exchange button is enabled whenever the field holds at least one character.
                // Spaces count here, although exchangePoint trims before parsing.
                pointExchangeButton.setEnabled(s.length()>0);
            }
        });
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.DAY_OF_WEEK is 1 on Sunday, so the withdraw view is enabled only when the
        // screen is created on a Sunday. This is computed once, at creation.
        withdraw.setEnabled(calendar.get(Calendar.DAY_OF_WEEK)==1);

    }

    @Override
    public void initBind() {
        // ButterKnife fills the @BindView fields and wires the @OnClick method through the
        // generated ProfitActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profit;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the base teardown, and drops the popup
        // reference so it is not held past the activity.
        registerEventBus(false);
        payPopupWindow = null;
        super.onDestroy();
    }

    /**
     * Registers this activity with the default EventBus when true and unregisters it when false.
     * The two calls must stay paired.
     */
    private void registerEventBus(boolean flag) {
        if (flag) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the balance current after returning from the charge,
        // auth or pay-password screens.
        getMyAccount();
    }

    /**
     * One handler serves four views, so each added clickable id needs both an entry in this list
     * and a case in the switch.
     */
    @OnClick({R.id.pointExchangeButton, R.id.topBack, R.id.withdraw, R.id.topRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pointExchangeButton:
                exchangePoint();
                break;
            case R.id.topBack:
                finish();
                break;
            case R.id.topRight:
                Intent intent = new Intent(this, WalletListActivity.class);
                // Opens the wallet list with type 2 and a title for the coin-exchange record list.
                intent.putExtra("type",2);
                intent.putExtra("topStr","兑换金币记录");
                EnterInterface(intent);
                break;
            case R.id.withdraw:
                withdraw();
                break;
        }
    }

    private void withdraw() {
        // Withdraw does nothing until an account has been loaded.
        if (accountBean==null){
            return;
        }
        // When isFill_in is true, the base class's cloudAuth runs and its outcome returns through
        // postCloudAuthResult. Otherwise the charge screen opens with the Alipay account, the
        // account name and the point balance as extras.
        if (accountBean.isFill_in()){
            cloudAuth();
        }else {
            startActivity(new Intent(this, ChargeMoneyActivity.class).putExtra("alipay_account",accountBean.getAlipay_account()).putExtra("alipay_account_name",accountBean.getAlipay_account_name()).putExtra("point_balance",accountBean.getPoint_balance()));
        }
    }

    @Override
    public void postCloudAuthResult(boolean pass) {
        // A passed auth refetches the account so the screen reflects the new state, and a failed
        // one changes nothing here.
        super.postCloudAuthResult(pass);
        if (pass) {
            getMyAccount();
        }
    }
    /**
     * Checks the account and the input in order, loaded account, pay password, non-zero amount,
     * multiple of 10 and within balance, and opens the password popup only when all pass.
     */
    private void exchangePoint() {
        if (accountBean==null){
            return;
        }
        // Without a pay password the user is sent to set one, since the exchange needs the
        // password typed into the popup.
        if (!accountBean.isPay_password()) {
            ToastUtils.ToastShow("请先设置支付密码!");
            EnterInterface(SetPayPwdActivity.class);
            return;
        }
        // The trimmed text is parsed by BaseUtils.Str2Num, and a result of 0 is rejected with a
        // prompt to enter a diamond amount.
        int point = BaseUtils.Str2Num(pointExchangeInput.getText().toString().trim());
        if (point == 0) {
            ToastUtils.ToastShow("请输入要兑换的钻石数量");
            return;
        }
        // Only multiples of 10 pass: 30 continues, while 25 stops here because 25 % 10 is 5.
        if (point%10!=0){
            ToastUtils.ToastShow("请输入10的倍数");
            return;
        }

        // The amount is compared with the stored balance. With a balance of 35, for example, 30
        // passes and 40 is rejected as insufficient.
        if (point>accountBean.getPoint_balance()){
            ToastUtils.ToastShow("钻石余额不足,请重新输入");
            return;
        }
        showPayPasswordPopup(point);

    }

    private void showPayPasswordPopup(int point) {
        // Both callbacks restore full background alpha and dismiss and clear the popup. Only
        // showPwdEnter goes on to request a transaction id, using the entered password and the
        // amount captured from exchangePoint.
        payPopupWindow = new PayPopupWindow.Builder(this)
                .setPopupWindowListener(new PayPopupWindow.Builder.PopupWindowListener() {
                    @Override
                    public void showPwdEnter(String pwd) {
                        setBackgroundAlpha(1.0f);
                        if (payPopupWindow != null) {
                            payPopupWindow.dismiss();
                            payPopupWindow = null;
                        }
                        getExchangePointTransactionId(pwd, point);
                    }

                    @Override
                    public void cancel() {
                        setBackgroundAlpha(1.0f);
                        if (payPopupWindow != null) {
                            payPopupWindow.dismiss();
                            payPopupWindow = null;
                        }

                    }
                })
                .build();
        // The background is dimmed to half alpha while the popup shows at the bottom of the root
        // layout, and each callback sets it back to 1.0.
        setBackgroundAlpha(0.5f);
        payPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fetches the current account and applies it through setAccountBean. Resume, a passed cloud
     * auth and the AUTH_SUCCESS event all call it.
     */
    private void getMyAccount() {
        // The observer holds the activity only weakly, so an in-flight request does not keep a
        // finished activity in memory.
        WeakReference<ProfitActivity> profitActivityWeakReference = new WeakReference<>(this);
        // Sends the stored access token as a Bearer value. The request runs on the io scheduler
        // and its callbacks run on the main thread.
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        final ProfitActivity profitActivity = profitActivityWeakReference.get();
                        if (profitActivity == null || profitActivity.isDestroyed()) {
                            return;
                        }
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject body = response.body();
                            // A non-null body means success, and its data object is mapped to
                            // AccountBean. Otherwise the error body is turned into a message, and
                            // when there is neither, a generic network error is shown.
                            if (body != null) {
                                Gson gson = new Gson();
                                JsonObject data = body.getAsJsonObject("data");
                                AccountBean myAccountBean = gson.fromJson(data, AccountBean.class);
                                profitActivity.setAccountBean(myAccountBean);
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to ErrorObserver, since this request opens no progress
                        // dialog.
                        super.onError(e);

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    private void getExchangePointTransactionId(final String pwd, final int point) {
        // The progress dialog opened here stays up across both requests. It is dismissed on each
        // failure path in this method, or by doExchangePoint's callbacks once the exchange ends.
        ShowProDialog(3, "兑换中");
        // A fresh UUID nonce is made for each request. The TreeMap keeps keys sorted, so
        // SignUtils.getSignStr sees nonce before transaction_type.
        final String nonce = UUIDUtils.generateUUID();
        Map<String, String> map = new TreeMap<>();
        map.put("transaction_type", "exchange");
        map.put("nonce", nonce);
        String sign = SignUtils.getSignStr(map);
        WeakReference<ProfitActivity> profitActivityWeakReference = new WeakReference<>(this);
        // The values sent must be the same type and nonce that were signed, together with the
        // resulting signature.
        APIRequest.getRequestInterface().getPaiId("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "exchange", nonce, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        final ProfitActivity profitActivity = profitActivityWeakReference.get();
                        if (profitActivity == null || profitActivity.isDestroyed()) {
                            return;
                        }
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject body = response.body();


                            if (body != null) {
                                // The transaction id from data.transaction_id goes straight to
                                // doExchangePoint with the password and amount, and the progress
                                // dialog stays open.
                                JsonObject data = body.get("data").getAsJsonObject();
                                final String transactionId = data.get("transaction_id").getAsString();
                                profitActivity.doExchangePoint(transactionId, pwd, point);

                            } else if (errorBody != null) {
                                profitActivity.ProDismiss();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));

                            } else {
                                profitActivity.ProDismiss();
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            profitActivity.ProDismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        final ProfitActivity profitActivity = profitActivityWeakReference.get();
                        if (profitActivity == null || profitActivity.isDestroyed()) {
                            return;
                        }
                        profitActivity.ProDismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    private void doExchangePoint(final String id, final String pwd, final int point) {
        String nonce = UUIDUtils.generateUUID();
        // The TreeMap orders the signed keys as nonce, pay_password, points, transaction_id, and
        // postExchange receives the same values.
        Map<String, String> map = new TreeMap<>();
        map.put("transaction_id", id);
        map.put("nonce", nonce);
        // The amount is signed as its decimal string, so 30 becomes "30", while postExchange takes
        // it as an int.
        map.put("points", String.valueOf(point));
        map.put("pay_password", pwd);
        String sign = SignUtils.getSignStr(map);
        WeakReference<ProfitActivity> profitActivityWeakReference = new WeakReference<>(this);
        APIRequest.getRequestInterface().postExchange("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), id, sign, point, nonce, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        final ProfitActivity profitActivity = profitActivityWeakReference.get();
                        if (profitActivity == null || profitActivity.isDestroyed()) {
                            return;
                        }
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject body = response.body();
                            if (body != null) {
                                Gson gson = new Gson();
                                // Only the balance is taken from the returned account. The other
                                // fields of the stored accountBean stay as last fetched.
                                JsonObject data = body.getAsJsonObject("data");
                                AccountBean myAccountBean = gson.fromJson(data, AccountBean.class);
                                // The displayed balance text and the kept balance are updated from
                                // this response.
                                profitActivity.pointBalance.setText(String.format(Locale.getDefault(), "%.2f", myAccountBean.getPoint_balance()));
                                profitActivity.accountBean.setPoint_balance(myAccountBean.getPoint_balance());
                                ToastUtils.ToastShow("兑换成功");
                            } else if (errorBody != null) {
                                // Server errors here open a dialog through showError instead of a
                                // toast, so the message stays until the user dismisses it.
                                showError(HttPErrorUtils.getHttpErrorStr(response.errorBody().string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        final ProfitActivity profitActivity = profitActivityWeakReference.get();
                        if (profitActivity == null || profitActivity.isDestroyed()) {
                            return;
                        }
                        profitActivity.ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                        final ProfitActivity profitActivity = profitActivityWeakReference.get();
                        if (profitActivity == null || profitActivity.isDestroyed()) {
                            return;
                        }
                        // For this single response onComplete follows onNext, so the progress
                        // dialog from getExchangePointTransactionId closes here after both success
                        // and server-error responses.
                        profitActivity.ProDismiss();
                    }
                });
    }
    private void showError(String error) {
        // Builds a dialog from error_layout and resizes its root to 70% of the display width with
        // wrapped height, which gives 756 px on a 1080 px wide display.
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this).create();
        @SuppressLint("InflateParams")
        View errorView = View.inflate(this, R.layout.error_layout, null);
        alertDialog.setView(errorView, 0, 0, 0, 0);

        ConstraintLayout conss = errorView.findViewById(R.id.conss);
        ViewGroup.LayoutParams def = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        conss.setLayoutParams(def);

        TextView errorTip = errorView.findViewById(R.id.errorTip);
        TextView pwdEnter = errorView.findViewById(R.id.pwdEnter);

        errorTip.setText(error);
        // The confirm view only closes the dialog.
        pwdEnter.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    private void setAccountBean(AccountBean accountBean) {
        this.accountBean = accountBean;
        // The balance is shown with two decimals in the default locale, so 120 becomes 120.00.
        // Withdraw is hidden entirely when the account disallows it, separately from the Sunday
        // enabling set in onCreate.
        pointBalance.setText(String.format(Locale.getDefault(),"%.2f",accountBean.getPoint_balance()));
        withdraw.setVisibility(accountBean.isWithdraw()?View.VISIBLE:View.GONE);
    }

    /**
     * Builds the tip popup on first use at 70% of the display width by 30% of its height. Each
     * call dismisses a showing instance first, then shows it centred and replays the animation.
     */
    private void showTip() {
        if (tipPopupWindow == null) {
            tipPopupView = View.inflate(this, R.layout.tip_layout, null);
            tipPopupWindow = new PopupWindow(tipPopupView, (int) (BaseUtils.getDisplayWidth() * 0.7), (int) (BaseUtils.getDisplayHeight() * 0.3));
            // 设置消失监听
            tipPopupWindow.setOnDismissListener(() -> {
            });
            tipPopupWindow.setFocusable(true);
            // 设置背景
            tipPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置外部可点
            tipPopupWindow.setOutsideTouchable(true);
            // 设置动画效果
            tipAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
            // The animation starts the view one parent height below its place, Y going from 1 to
            // 0, and moves it up over 200 ms, speeding up as it goes.
            tipAnimation.setInterpolator(new AccelerateInterpolator());
            tipAnimation.setDuration(200);

            ImageView closeAuto = tipPopupView.findViewById(R.id.closeAuto);
            TextView autoSure = tipPopupView.findViewById(R.id.autoSure);
            closeAuto.setOnClickListener(v -> tipPopupWindow.dismiss());
            autoSure.setOnClickListener(v -> {
                disPopView(tipPopupWindow);
                // Confirming closes the tip and opens AuthUserActivity with request code 1001.
                startActivityForResult(new Intent(this, AuthUserActivity.class), 1001);
            });
        }
        disPopView(tipPopupWindow);
        tipPopupWindow.showAtLocation((View) findViewById(R.id.conss), Gravity.CENTER, 0, 0);
        tipPopupView.startAnimation(tipAnimation);
    }

    private void disPopView(PopupWindow view) {
        // The popup is checked through EmptyUtils and then dismissed only if it is showing, so
        // this can be called on a popup that was never shown.
        if (EmptyUtils.isNotEmpty(view)) {
            if (view.isShowing()) {
                view.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageMsg(MessageEvent messageEvent) {
        // Only the AUTH_SUCCESS tag is handled, by refetching the account, and other tags are
        // ignored. ThreadMode.MAIN delivers events on the main thread, so views can be touched
        // directly.
        switch (messageEvent.getTag()) {
            case "AUTH_SUCCESS":
                getMyAccount();
                break;
        }
    }
}
