/*
 * Shows the user's wallet balances and routes to top-up, withdrawal, payment, bill and transfer
 * screens. Every time the screen resumes, getMyAccount fetches the account over Retrofit on an IO
 * thread. On the main thread it parses the data object into an AccountBean and passes it to init,
 * which fills the balances and toggles the buttons. Click handling in onViewClicked and charge
 * reads the saved accountBean and fill_in, so those actions depend on a completed fetch. When
 * fill_in is true, the withdrawal button opens a centered popup whose confirm button starts
 * AuthUserActivity.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.user.charge.ChargeGoldActivity;
import com.nortarex.app.live.activity.home.user.charge.ChargeMoneyActivity;
import com.nortarex.app.live.activity.home.user.pay.PayActivity;
import com.nortarex.app.live.activity.home.user.profit.AuthUserActivity;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.myGoldValue)
    TextView myGoldValue;
    @BindView(R.id.myInComeValue)
    TextView myInComeValue;
    @BindView(R.id.chargeMoneyBt)
    TextView chargeMoneyBt;
    @BindView(R.id.chargeGoldBt)
    TextView chargeGoldBt;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.box_trans)
    ConstraintLayout transferBox;
    @BindView(R.id.my_income)
    TextView myIncomeTv;

    /**
     * Created on the first showTip call and reused afterwards.
     */
    private PopupWindow tipPopupWindow;
    private View tipPopupView;
    private Context context;
    /**
     * Copied from the account in init. While true, the withdrawal button shows the popup instead
     * of opening the withdrawal screen. It stays false until a fetch succeeds.
     */
    private boolean fill_in = false;
    /**
     * Null until the first successful fetch; clicks that need it check for null and show a toast
     * instead.
     */
    private AccountBean accountBean;

    private QMUITipDialog tipDialog;

    /**
     * Set in onDestroy so that reply callbacks arriving later return before touching the dialog or
     * views.
     */
    private boolean isDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the Context for the Intents built in the click handlers.
        context = this;
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }


    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the balances each time the user comes
        // back, for example from AuthUserActivity.
        getMyAccount();
    }

    private void getMyAccount() {
        tipDialog.show();
        // Sends the stored access token as a Bearer header; results arrive on the main thread
        // through observeOn.
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        if (isDestroy) {
                            return;
                        }
                        // Cancelled before parsing so the dialog closes on both success and
                        // error-body replies.
                        tipDialog.cancel();
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject object = response.body();
                            if (object != null) {
                                JsonObject objectData = object.getAsJsonObject("data");
                                // Overwrites any earlier account, so the latest fetch wins.
                                accountBean = new Gson().fromJson(objectData, AccountBean.class);
                                init(accountBean);
                            } else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failure while reading the error body still ends in the generic
                            // network toast, like a reply with neither body.
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the ErrorObserver handling first, then only closes the dialog; the
                        // balances keep their last shown values.
                        super.onError(e);
                        if (isDestroy) {
                            return;
                        }
                        tipDialog.cancel();

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        tipDialog.dismiss();
        super.onDestroy();
        isDestroy = true;
    }

    private void init(AccountBean accountBean) {
        fill_in = accountBean.isFill_in();
        // Both balances are written as plain numbers through String.valueOf.
        myGoldValue.setText(String.valueOf(accountBean.getCredit_balance()));
        myInComeValue.setText(String.valueOf(accountBean.getPoint_balance()));
        // INVISIBLE keeps the withdrawal button's layout space when withdrawal is not allowed. The
        // transfer box below uses GONE and collapses its space instead.
        if (accountBean.isWithdraw()) {
            chargeMoneyBt.setVisibility(View.VISIBLE);
        } else {
            chargeMoneyBt.setVisibility(View.INVISIBLE);
        }
        if (accountBean.canTransfer()) {
            transferBox.setVisibility(View.VISIBLE);
        } else {
            transferBox.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.payList, R.id.chargeMoneyBt, R.id.topBack, R.id.payBt, R.id.chargeGoldBt, R.id.transfer_box})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.payList:
                startActivity(new Intent(context, BillActivity.class));
                break;
            case R.id.chargeMoneyBt:
                charge();
                break;
            case R.id.payBt:
                startActivity(new Intent(context, PayActivity.class));
                break;
            case R.id.chargeGoldBt:
                // Guards against clicks before the first fetch has succeeded or after it failed.
                if (accountBean == null) {
                    ToastUtils.ToastShow("数据加载失败,请退出重进");
                } else {
                    // Passes both balances and the pay_password flag so the next screen receives
                    // them with the Intent.
                    startActivity(new Intent(context, ChargeGoldActivity.class)
                            .putExtra("point_balance", accountBean.getPoint_balance())
                            .putExtra("credit_balance", accountBean.getCredit_balance())
                            .putExtra("pay_password", accountBean.isPay_password())
                    );
                }
                break;
            case R.id.transfer_box:
                startActivity(new Intent(this, TransferCreditActivity.class));
                break;
            default:
                break;
        }

    }


    private void charge() {
        // fill_in is checked before accountBean, so a loaded account with fill_in true always
        // leads to the popup.
        if (fill_in) {
            showTip();
        } else {
            if (accountBean == null) {
                ToastUtils.ToastShow("数据加载失败,请退出重进");
            } else {
                // Passes the account name details, the point balance and the pay_password flag to
                // the withdrawal screen.
                startActivity(new Intent(context, ChargeMoneyActivity.class)
                        .putExtra("alipay_account", accountBean.getAlipay_account())
                        .putExtra("alipay_account_name", accountBean.getAlipay_account_name())
                        .putExtra("point_balance", accountBean.getPoint_balance())
                        .putExtra("pay_password", accountBean.isPay_password())
                );
            }
        }
    }

    private void showTip() {
        // Builds the popup once; later calls only show the existing one again, without replaying
        // the slide-in animation.
        if (null == tipPopupWindow) {
            // 初始化引导框
            tipPopupView = View.inflate(this, R.layout.tip_layout, null);
            // Sized from the display: on a 1080 by 1920 screen this gives 756 by 576 pixels.
            tipPopupWindow = new PopupWindow(tipPopupView, (int) (BaseUtils.getDisplayWidth() * 0.7), (int) (BaseUtils.getDisplayHeight() * 0.3));

            tipPopupWindow.setOnDismissListener(() -> {
            });
            tipPopupWindow.setFocusable(true);
            // Together with focusable and outside-touchable, a background drawable lets a tap
            // outside the popup dismiss it.
            tipPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            tipPopupWindow.setOutsideTouchable(true);
            //动画效果 从底部滑入
            TranslateAnimation ta = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);

            // The animation starts one full parent height below (Y from 1 to 0 relative to the
            // parent) and accelerates into place over 200 ms.
            ta.setInterpolator(new AccelerateInterpolator());
            ta.setDuration(200);//时间
            //设置点击监听
            ImageView close = tipPopupView.findViewById(R.id.closeAuto);
            TextView sure = tipPopupView.findViewById(R.id.autoSure);

            // The close icon only dismisses the popup; the confirm button also opens
            // AuthUserActivity.
            close.setOnClickListener(v -> {
                tipPopupWindow.dismiss();
            });
            sure.setOnClickListener(v -> {
                //关闭引导框
                disPopView(tipPopupWindow);
                // Launched with request code 1001; the balances refresh in onResume when the user
                // returns.
                startActivityForResult(new Intent(context, AuthUserActivity.class), 1001);
            });
            //关闭引导框
            disPopView(tipPopupWindow);
            //引导框显示位置
            //居中显示
            tipPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);

            //开始动画
            tipPopupView.startAnimation(ta);
        } else {
            //居中显示
            tipPopupWindow.showAtLocation(conss, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 关闭引导框
     */
    private void disPopView(PopupWindow pop) {
        // Returns without acting when pop is empty per EmptyUtils or not showing, so it can be
        // called whatever the popup's state.
        if (EmptyUtils.isNotEmpty(pop)) {

            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
    }

}
