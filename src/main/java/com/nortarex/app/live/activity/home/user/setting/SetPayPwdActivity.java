/*
 * Lets the user set a payment password for the first time, or change an existing one, through up
 * to three code-entry steps. onCreate attaches listeners with init, then getAccounts loads the
 * account, and initView uses isPay_password to open either the old-password step (layout0) or the
 * new-password step (layout1). Each field's completion listener stores its value and moves to the
 * next step, ending at the confirm step, which enables savePwd. savePwd checks that both entries
 * match and sends them, adding oldPwd in the change flow. Success finishes the activity and an
 * error body opens a dialog, while back presses and the top back button go through stepBack.
 */
package com.nortarex.app.live.activity.home.user.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.verification.VerificationAction;
import com.nortarex.app.live.view.verification.VerificationCodeEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * @类的作用 设置支付密码
 */

public class SetPayPwdActivity extends BaseActivity {
    /**
     * Bound in initBind; the three layoutN containers are the steps, and initView, the listeners
     * in init and stepBack switch between them by changing their visibility.
     */
    @BindView(R.id.room_pwd_code)
    VerificationCodeEditText roomPwdCode;
    @BindView(R.id.layout_1)
    ConstraintLayout layout1;
    @BindView(R.id.room_pwd_sure_code)
    VerificationCodeEditText roomPwdSureCode;
    @BindView(R.id.layout_2)
    ConstraintLayout layout2;
    @BindView(R.id.setPayPwdTip)
    TextView setPayPwdTip;
    @BindView(R.id.setPayPwdSureTip)
    TextView setPayPwdSureTip;
    @BindView(R.id.room_old_pwd)
    VerificationCodeEditText roomOldPwd;
    @BindView(R.id.savePwd)
    TextView savePwd;


    @BindView(R.id.layout_0)
    ConstraintLayout layout0;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Filled only by the completion listeners in init; oldPwd stays "" in the first-time flow,
     * where it is never sent.
     */
    private String pwd="";
    private String oldPwd="";
    private String confirmPwd="";

    /**
     * Null until the account request succeeds; savePwd and stepBack both check it before reading
     * isPay_password.
     */
    private AccountBean accountBean;
    /**
     * Used by showError to inflate the error dialog's layout.
     */
    private Context context;
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // init only attaches listeners to the code fields, so it can run before the account
        // arrives; getAccounts then decides which step appears first.
        init();
        getAccounts();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void getAccounts() {
        // The stored access token is sent as a Bearer header; work runs on the io scheduler and
        // results come back on the main thread, so initView can change views directly.
        APIRequest.getRequestInterface().getUserAccounts("Bearer "+ PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                try {
                    ResponseBody errorBody = jsonObjectResponse.errorBody();
                    JsonObject body = jsonObjectResponse.body();
                    // Retrofit fills body for successful responses and errorBody otherwise; with
                    // neither, a generic network toast is shown and no step is made visible.
                    if(body!=null){
                        JsonObject asJsonObject = body.getAsJsonObject("data");
                        AccountBean o = new Gson().fromJson(asJsonObject, AccountBean.class);
                        initView(o);
                    } else if (errorBody!=null) {
                        // Reading the error body can throw IOException, which is only printed,
                        // leaving the screen without a visible step.
                        String string = errorBody.string();
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(string));
                    } else {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initView(AccountBean accountBean) {
        this.accountBean=accountBean;
        // An existing password selects the change flow: old password first, then new and confirm.
        // Without one, the flow starts at the new-password step and both tips show the same
        // set-password text.
        if(accountBean.isPay_password()){
            setPayPwdTip.setText(getString(R.string.input_new_pay_pwd));
            setPayPwdSureTip.setText(getString(R.string.sure_pwd));
            layout0.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            showInput(roomOldPwd);
        }else{
            setPayPwdTip.setText(getString(R.string.set_pwd_tip));
            setPayPwdSureTip.setText(getString(R.string.set_pwd_tip));
            layout0.setVisibility(View.GONE);
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            showInput(roomPwdCode);
        }
    }
    /**
     * Forces the soft keyboard open and moves focus to the given field, so typing starts in that
     * step.
     */
    public  void showInput(VerificationCodeEditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        view.requestFocus();
    }

    public  void showInput(boolean flag) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(flag){
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            roomPwdCode.requestFocus();
        }else{
            // The window token is shared by every view in the activity's window, so this hides the
            // keyboard whichever code field has focus.
            imm.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0);
            roomPwdCode.clearFocus();
        }
    }

    private void init() {
        // Only the old-password field is masked here.
        roomOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        roomOldPwd.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void onInputCompleted(CharSequence s) {
                // Completing the old password advances to the new-password step; the old value is
                // kept for the change request.
                oldPwd=s.toString();
                layout0.setVisibility(View.GONE);
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                roomPwdCode.setFocusable(true);
                roomPwdCode.setFocusableInTouchMode(true);
                roomPwdCode.requestFocus();
            }
        });
        roomPwdCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void onInputCompleted(CharSequence s) {
                pwd=s.toString();
                layout0.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
                // Clearing the confirm value and field and disabling save means a confirmation
                // typed for an earlier password can't be saved. For example, re-entering the new
                // password after stepping back forces the confirm step to be completed again.
                confirmPwd="";
                roomPwdSureCode.setText("");
                savePwd.setEnabled(false);
                roomPwdSureCode.setFocusable(true);
                roomPwdSureCode.setFocusableInTouchMode(true);
                roomPwdSureCode.requestFocus();
            }
        });
        roomPwdSureCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void onInputCompleted(CharSequence s) {
                // Finishing the confirm code hides the keyboard and enables save; whether the two
                // entries match is checked only in savePwd.
                showInput(false);
                confirmPwd=s.toString();
                savePwd.setEnabled(true);
            }
        });
    }


    @OnClick({R.id.topBack, R.id.savePwd})
    public void onViewClicked(View view) {
        // The top back button and the save button share this handler; back uses the same stepwise
        // logic as the back key.
        switch (view.getId()) {
            case R.id.topBack:
                stepBack();
                break;
            case R.id.savePwd:
                savePwd();
                break;
        }
    }

    private void savePwd() {
        // Both fields start as "", so this comparison never meets null. pwd is kept from layout1
        // and confirmPwd from layout2.
        if(!pwd.equals(confirmPwd)){
            ToastUtils.ToastShow("两次密码不一致,请重新输入");
            return;
        }
        // If the account never loaded, save does nothing, because the flow can't be chosen without
        // isPay_password.
        if (accountBean == null) {
            return;
        }
        if(accountBean.isPay_password()){
            // The observer reaches the activity through a weak reference and returns early when it
            // is gone or destroyed, so a late response does not touch a finished screen.
            WeakReference activityWeakReference = new WeakReference<>(this);
            APIRequest.getRequestInterface().setPayPwd("Bearer "+ PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),"pay_password",pwd,oldPwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(Response<JsonObject> jsonObjectResponse) {
                    SetPayPwdActivity activity = (SetPayPwdActivity)activityWeakReference.get();
                    if (activity == null || activity.isDestroyed()) {
                        return;
                    }
                    try {
                        int code = jsonObjectResponse.code();
                        // Any 2xx code counts as success, 204 included; for a code such as 400
                        // with an error body, the parsed message is shown in a dialog instead.
                        if(code>=200&&code<300){
                            ToastUtils.ToastShow("支付密码修改设置成功!");

                            activity.finish();
                        } else if (jsonObjectResponse.errorBody()!=null) {
                            activity.showError(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Transport failures go to ErrorObserver's handling; the screen stays on the
                    // confirm step.
                    super.onError(e);
                }

                @Override
                public void onComplete() {

                }
            });
        }else{
            APIRequest.getRequestInterface().setPayPwd("Bearer "+ PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),"pay_password",pwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(Response<JsonObject> jsonObjectResponse) {
                    // This branch uses the activity directly and skips all UI work once it is
                    // destroyed.
                    if (isDestroyed()) {
                        return;
                    }
                    try {
                        int code = jsonObjectResponse.code();
                        if(code>=200&&code<300){
                            ToastUtils.ToastShow("支付密码设置成功!");
                            // Result code 1001 is set only in the first-time flow, before
                            // finishing, so the caller can tell that a password was newly created.
                            setResult(1001);
                            finish();
                        } else if (jsonObjectResponse.errorBody()!=null) {
                            showError(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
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
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }
    private void showError(String str){
        // Builds a one-button error dialog; dismissing it keeps the current step and its entered
        // values.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(context, R.layout.error_layout, null);
        dialog.setView(view, 0, 0, 0, 0);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        // The dialog content is sized to 70% of the display width, e.g. 1080 px wide gives
        // (int)(1080*0.7) = 756 px.
        conss.setLayoutParams(new ViewGroup.LayoutParams((int)(BaseUtils.getDisplayWidth()*0.7),  ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView errorTip = view.findViewById(R.id.errorTip);
        TextView pwdEnter = view.findViewById(R.id.pwdEnter);
        errorTip.setText(str);
        pwdEnter.setOnClickListener(v->{
            dialog.dismiss();
        });
        dialog.show();
    }
    /**
     * 拦截返回键
     */
    @Override
    public void onBackPressed() {
        // The back key walks back through the steps instead of closing the screen at once.
        stepBack();
    }


    /**
     * Steps back one screen: layout2 goes to layout1, and layout1 goes to layout0 only when an old
     * password exists. From the first screen of either flow the activity finishes.
     */
    private void stepBack() {
        // Before the account has loaded no step is known, so back simply closes the screen.
        if(accountBean==null){
            this.finish();
            return;
        }
        if(accountBean.isPay_password()){
            if(layout2.getVisibility()==View.VISIBLE){
                // Leaving the confirm step hides the keyboard it no longer needs.
                showInput(false);
                layout2.setVisibility(View.GONE);
                layout1.setVisibility(View.VISIBLE);
            } else if (layout1.getVisibility()==View.VISIBLE) {
                layout1.setVisibility(View.GONE);
                layout0.setVisibility(View.VISIBLE);
            } else if (layout0.getVisibility()==View.VISIBLE) {
                this.finish();
            }
        }else{
                if(layout2.getVisibility()==View.VISIBLE){
                    showInput(false);
                    layout2.setVisibility(View.GONE);
                    layout1.setVisibility(View.VISIBLE);
                } else if (layout1.getVisibility()==View.VISIBLE) {
                    this.finish();
            }
        }
    }
}
