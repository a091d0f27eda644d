/*
 * Lets the signed-in user give coin credit to another user, chosen by ID. The balance is reloaded
 * on every resume. The recipient comes either from intent extras or from an ID lookup. Confirm
 * checks the recipient, amount, balance, self-transfer and whether a pay password exists, then
 * opens a password popup. The entered password starts two requests in a fixed order:
 * getTransactionId obtains a server transaction id, then transferCredit posts the signed transfer
 * and shows the returned balance. The fields toUserId, accountBean and transactionId carry state
 * between these steps, and every network callback reaches the activity through a WeakReference and
 * returns early once isDestroy is set.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.user.charge.PayPopupWindow;
import com.nortarex.app.live.activity.home.user.setting.SetPayPwdActivity;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.bean.UUIDUtils;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.SignUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 金币转赠
 */
public class TransferCreditActivity extends BaseActivity implements TextWatcher {

    /**
     * Root layout, returned by getLayout and also used as the anchor the pay-password popup is
     * shown against.
     */
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @BindView(R.id.creditBalance)
    TextView creditBalance;

    @BindView(R.id.userIdInput)
    EditText userIdInput;

    @BindView(R.id.creditInput)
    EditText creditInput;

    @BindView(R.id.toUserBtn)
    TextView toUserBtn;

    @BindView(R.id.toUserName)
    TextView toUserName;

    @BindView(R.id.toUserId)
    TextView toUserIdTv;

    @BindView(R.id.toUserAvatar)
    ImageView toUserAvatar;

    @BindView(R.id.toUserInfo)
    FrameLayout toUserInfo;

    @BindView(R.id.confirmBtn)
    TextView confirmBtn;

    /**
     * The current user's account as last returned by the server; it stays null until getMyAccount
     * first answers, and confirm treats null the same as an insufficient balance.
     */
    private AccountBean accountBean;
    /**
     * Written by the getTransactionId response and read by transferCredit, which both signs it and
     * sends it, so it must be set before transferCredit runs.
     */
    private String transactionId;
    private PayPopupWindow payPopupWindow;
    private QMUITipDialog tipDialog;

    /**
     * Recipient user id, where 0 means no recipient is chosen; it is set from intent extras or
     * fetchUserInfo, reset to 0 by the change button, and confirm refuses any value that is not
     * above 0.
     */
    private int toUserId = 0;

    /**
     * Set in onDestroy and checked by every request callback so no view is touched after the
     * activity is gone.
     */
    private boolean isDestroy = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_credit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run first, because it registers the text watchers and builds tipDialog, both
        // of which the code below and onDestroy rely on.
        init();

        if (getIntent() != null) {
            int userId = getIntent().getIntExtra("user_id", 0);
            // A positive user_id extra presets the recipient: the ID field is hidden and the info
            // card shown, e.g. user_id 42 shows "ID: 42", and the user button then acts as a
            // change button.
            if (userId > 0) {
                this.toUserId = userId;
                toUserName.setText(getIntent().getStringExtra("name"));
                toUserIdTv.setText("ID: "+userId);
                // Filling the hidden input fires the watcher added in init, which refreshes the
                // state of both buttons.
                userIdInput.setText(""+userId);
                userIdInput.setVisibility(View.GONE);
                toUserInfo.setVisibility(View.VISIBLE);
                updateToUserInfoBtnStatus();

                Glide.with(this).load(getIntent().getStringExtra("avatar")).into(toUserAvatar);

            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Reloading here keeps the balance current after returning from the history screen or the
        // pay-password screen.
        getMyAccount();
    }


    @Override
    protected void onDestroy() {
        isDestroy = true;
        // tipDialog is created in init, which onCreate always calls, so it is non-null here.
        tipDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }


    /**
     * Registers this activity as the watcher of both inputs, so any edit re-evaluates whether the
     * buttons are enabled, and builds the one loading dialog shared by the three request methods.
     */
    private void init(){
        userIdInput.addTextChangedListener(this);
        creditInput.addTextChangedListener(this);

        // 设置提示框
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
    }

    /**
     * 按钮点击
     */
    @OnClick({R.id.topBack, R.id.transferCreditHistory, R.id.toUserBtn, R.id.confirmBtn})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            //返回
            case R.id.topBack:
                finish();
                break;
            case R.id.transferCreditHistory:
                EnterInterface(new Intent(this, TransferCreditLogActivity.class));
                break;
            // 确认用户
            case R.id.toUserBtn:
                // The user button toggles: while the info card is hidden it looks up the typed ID,
                // and while the card is shown it clears the recipient back to ID entry.
                if (toUserInfo.getVisibility() == View.GONE) {
                    String userId = userIdInput.getText().toString().trim();
                    // The pattern accepts only one or more digits, so "" and "12a" get the toast
                    // while "123" goes to fetchUserInfo.
                    if (!userId.matches("^[0-9]+$")){  // 非纯数字错误
                        ToastUtils.ToastShow("用户ID是纯数字~");
                    }else {
                        fetchUserInfo(userId);
                    }

                }else {
                    // Resetting toUserId makes updateConfirmBtnStatus disable confirm, and the
                    // typed ID text stays in the field so it can be edited.
                    toUserId = 0;
                    toUserInfo.setVisibility(View.GONE);
                    userIdInput.setVisibility(View.VISIBLE);
                    toUserAvatar.setImageResource(R.mipmap.icon_portrait_gray);
                    updateToUserInfoBtnStatus();
                    updateConfirmBtnStatus();
                }
                break;
            // 确认提交转账金币
            case R.id.confirmBtn:
                String creditNum = creditInput.getText().toString().trim();
                // The digits-only check rejects signs and decimals before the amount is parsed.
                if (toUserId <= 0 || !creditNum.matches("^[0-9]+$")){
                    ToastUtils.ToastShow("请输入转赠对象和转赠数量");
                    break;
                }
                // Compares balance and amount as long values, e.g. a balance of 100 rejects "150"
                // but accepts "100".
                if (accountBean == null || accountBean.getCredit_balance() < Long.parseLong(creditNum)){
                    ToastUtils.ToastShow("您的金币余额不足");
                    break;
                }else {
                    // 不能给自己转账
                    if (accountBean.getUser_id() == toUserId){
                        ToastUtils.ToastShow("不能给自己赠送金币");
                        break;
                    }
                }
                // 支付密码是否设置
                if (!accountBean.isPay_password()){
                    ToastUtils.ToastShow("为了您的账户安全，请设置支付密码");
                    startActivityForResult(new Intent(TransferCreditActivity.this, SetPayPwdActivity.class), 1);

                    break;
                }
                // Every check has passed; the transfer continues asynchronously from the popup's
                // callback.
                inputPayPassword();
                break;
            default:
                break;
        }
    }


    //设置屏幕透明度
    @Override
    public void setBackgroundAlpha(float alpha) {
        // Changing alpha dims the whole window; it is set to 0.5 while the password popup is open
        // and back to 1 when it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // Result 1001 for request 1 is treated as the password now being set. The flag is
                // updated locally and confirm is clicked again, so all checks repeat and then the
                // popup opens.
                if (resultCode == 1001){
                    if (accountBean != null){
                        accountBean.setPay_password(true);
                        confirmBtn.callOnClick();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取我的金币余额信息
     */
    private void getMyAccount() {
        WeakReference<TransferCreditActivity> weakReference = new WeakReference<TransferCreditActivity>(TransferCreditActivity.this);// 对当前Activity进行弱引用
        // The stored ACCESS_TOKEN is sent as a bearer token, and results are observed on the main
        // thread so onNext may update views.
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onComplete() {}
                    @Override
                    public void onNext(Response<JsonObject> response) {
                        TransferCreditActivity activity = weakReference.get();
                        if (activity == null || activity.isDestroy) {
                            return;
                        }
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject responseBody = response.body();
                            // Three outcomes are handled, the same way as in the other request
                            // methods. A body has its "data" object parsed. An error body is
                            // turned into a message by HttPErrorUtils. Anything else shows a
                            // generic network toast.
                            if (responseBody != null) {
                                JsonObject rtJson = responseBody.getAsJsonObject("data");
                                Log.d("TransferCredit", "account: "+rtJson.toString());
                                activity.setAccountBean(new Gson().fromJson(rtJson, AccountBean.class));
                            } else if (errorBody != null){
                                // Reading the error body can throw IOException, which the catch
                                // below handles.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }else{
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 根据ID获取用户信息
     */
    private void fetchUserInfo(String userId) {
        WeakReference<TransferCreditActivity> weakReference = new WeakReference<TransferCreditActivity>(TransferCreditActivity.this);// 对当前Activity进行弱引用

        // The loading dialog is shown before the request; onNext and onError both cancel it.
        tipDialog.show();
        APIRequest.getRequestInterface().getUserInfoByCuteId("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onComplete() {}
                    @Override
                    public void onNext(Response<JsonObject> response) {
                        TransferCreditActivity activity = weakReference.get();
                        if (activity == null || activity.isDestroy) {
                            return;
                        }
                        // Cancelling before parsing hides the dialog on every response branch.
                        activity.tipDialog.cancel();
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject responseBody = response.body();
                            if (responseBody != null) {
                                JsonObject rtJson = responseBody.getAsJsonObject("data");
                                UserBean tmpUserBean = new Gson().fromJson(rtJson, UserBean.class);
                                if (tmpUserBean != null){
                                    // The recipient id comes from the server's UserBean, not from
                                    // the typed text, which was only passed as the lookup key to
                                    // getUserInfoByCuteId.
                                    activity.toUserId = tmpUserBean.getId();
                                    activity.toUserName.setText(tmpUserBean.getName());
                                    activity.toUserIdTv.setText("ID: "+tmpUserBean.getId());
                                    activity.userIdInput.setVisibility(View.GONE);
                                    activity.toUserInfo.setVisibility(View.VISIBLE);
                                    activity.updateToUserInfoBtnStatus();
                                    activity.updateConfirmBtnStatus();
                                    Glide.with(activity).load(tmpUserBean.getAvatar()).into(activity.toUserAvatar);
                                }

                            } else if (errorBody != null){
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }else{
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        TransferCreditActivity activity = weakReference.get();
                        if (activity == null || activity.isDestroy) {
                            return;
                        }
                        activity.tipDialog.cancel();
                    }
                });
    }

    /**
     * 输入支付密码
     */
    private void inputPayPassword(){
        // Both popup callbacks restore the window alpha and drop the popup reference, but only
        // showPwdEnter goes on, passing the entered password to getTransactionId.
        payPopupWindow = new PayPopupWindow.Builder(this).setPopupWindowListener(new PayPopupWindow.Builder.PopupWindowListener() {
            @Override
            public void showPwdEnter(String pwd) {
                setBackgroundAlpha(1f);
                payPopupWindow.dismiss();
                payPopupWindow = null;
                //提交信息
                getTransactionId(pwd);
            }

            @Override
            public void cancel() {
                setBackgroundAlpha(1f);
                payPopupWindow.dismiss();
                payPopupWindow = null;
            }
        }).build();
        setBackgroundAlpha(0.5f);

        // Shows the popup at the bottom of the root layout.
        payPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取交易ID
     */
    private void getTransactionId(String pwd){
        WeakReference<TransferCreditActivity> weakReference = new WeakReference<TransferCreditActivity>(TransferCreditActivity.this);// 对当前Activity进行弱引用

        tipDialog.show();
        // A fresh nonce is made for each request. The TreeMap keeps keys sorted, so SignUtils
        // receives them in key order, and the same type and nonce values go to getPaiId beside the
        // signature.
        String nonceStr = UUIDUtils.generateUUID();

        Map<String, String> inputMap = new TreeMap<>();
        inputMap.put("transaction_type", "transfer_credit");
        inputMap.put("nonce", nonceStr);

        String sign = SignUtils.getSignStr(inputMap);

        APIRequest.getRequestInterface().getPaiId("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "transfer_credit", nonceStr, sign)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        TransferCreditActivity activity = weakReference.get();
                        if (activity == null || activity.isDestroy) {
                            return;
                        }

                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject responseBody = response.body();
                            // On success the loading dialog stays up; transferCredit cancels it
                            // when its own response arrives, so the two requests appear as one
                            // wait.
                            if (responseBody != null) {
                                // Reads data.transaction_id and stores it on the activity for
                                // transferCredit to sign and send.
                                activity.transactionId = responseBody.get("data").getAsJsonObject().get("transaction_id").getAsString();

                                activity.transferCredit(pwd);
                            } else if (errorBody != null){
                                activity.tipDialog.cancel();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }else{
                                activity.tipDialog.cancel();
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        TransferCreditActivity activity = weakReference.get();
                        if (activity == null || activity.isDestroy) {
                            return;
                        }
                        activity.tipDialog.cancel();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 调用转账接口
     */
    private void transferCredit(String pwd){
        WeakReference<TransferCreditActivity> weakReference = new WeakReference<TransferCreditActivity>(TransferCreditActivity.this);// 对当前Activity进行弱引用

        // The amount is read again from the input at send time; confirm has already checked that
        // it is digits only.
        int credit_number = Integer.parseInt(creditInput.getText().toString().trim());
        String nonce = UUIDUtils.generateUUID();

        // Signs transaction_id, number, pay_password, to_user_id and nonce in sorted key order,
        // and passes the same values to postTransferCredit together with the signature.
        Map<String, String> inputMap = new TreeMap<String, String>();
        inputMap.put("transaction_id", transactionId);
        inputMap.put("number", String.valueOf(credit_number));
        inputMap.put("pay_password", pwd);
        inputMap.put("to_user_id", String.valueOf(toUserId));
        inputMap.put("nonce", nonce);

        String sign = SignUtils.getSignStr(inputMap);

        APIRequest.getRequestInterface().postTransferCredit("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), transactionId, sign, credit_number, pwd, toUserId, nonce)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onComplete() {}
                    @Override
                    public void onNext(Response<JsonObject> response) {
                        TransferCreditActivity activity = weakReference.get();
                        if (activity == null || activity.isDestroy) {
                            return;
                        }
                        activity.tipDialog.cancel();
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject responseBody = response.body();
                            // A successful transfer returns the updated account. It is shown
                            // through setAccountBean, followed by a success dialog naming the
                            // recipient and amount, e.g. 50 coins.
                            if (responseBody != null) {
                                JsonObject rtJson = responseBody.getAsJsonObject("data");
                                AccountBean tmpAccountBean = new Gson().fromJson(rtJson, AccountBean.class);
                                if (tmpAccountBean != null){
                                    activity.setAccountBean(tmpAccountBean);

                                    new AlertDialog.Builder(TransferCreditActivity.this)
                                            .setIcon(R.mipmap.ic_launcher)
                                            .setTitle("转赠成功")
                                            .setMessage("成功向用户 " + toUserName.getText() + " 转赠 " + credit_number + " 金币")
                                            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .create().show();

                                    // Clearing the amount fires the watcher, which disables
                                    // confirm until a new amount is typed.
                                    creditInput.setText("");
                                }
                            } else if (errorBody != null){
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }else{
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        TransferCreditActivity activity = weakReference.get();
                        if (activity == null || activity.isDestroy) {
                            return;
                        }
                        activity.tipDialog.cancel();
                    }
                });
    }

    /**
     * 刷新获取用户信息按钮状态
     */
    private void updateToUserInfoBtnStatus(){
        // The button is enabled when the info card is shown (change mode) or some ID text is
        // typed, and its label switches between update and sure to match.
        String userIdStr = userIdInput.getText().toString().trim();

        if (toUserInfo.getVisibility() == View.VISIBLE || userIdStr.length() > 0){
            toUserBtn.setEnabled(true);
        }else {
            toUserBtn.setEnabled(false);
        }

        if (toUserInfo.getVisibility() == View.VISIBLE){
            toUserBtn.setText(R.string.update);
        }else {
            toUserBtn.setText(R.string.sure);
        }

    }

    /**
     * 刷新确认转账按钮状态
     */
    private void updateConfirmBtnStatus(){
        String creditStr = creditInput.getText().toString().trim();

        // This only checks that a recipient exists and the amount is non-empty; digits and balance
        // are checked on click.
        if (toUserId > 0 && creditStr.length() > 0){
            confirmBtn.setEnabled(true);
        }else {
            confirmBtn.setEnabled(false);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Both inputs share this watcher, so an edit in either one refreshes both buttons.
        updateToUserInfoBtnStatus();
        updateConfirmBtnStatus();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Stores the account and shows its credit balance, or "0" when null; called from the
     * getMyAccount and transferCredit responses.
     */
    public void setAccountBean(AccountBean accountBean) {
        this.accountBean = accountBean;

        if (accountBean != null){
            creditBalance.setText(String.valueOf(accountBean.getCredit_balance()));
        }else {
            creditBalance.setText("0");
        }

    }
}
