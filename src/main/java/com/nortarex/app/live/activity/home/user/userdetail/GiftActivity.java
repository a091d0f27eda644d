/*
 * Shows the signed-in user's received gifts in a five-column grid. onCreate builds the list, the
 * adapter and the loading dialog in init, then getGiftList requests one page from the API using
 * the stored access token and user id. The response callback runs on the main thread; it appends
 * the parsed gifts to the shared list, toggles the empty-state views and refreshes the adapter.
 * The subscription is kept so that onDestroy can dispose it and dismiss the dialog.
 */
package com.nortarex.app.live.activity.home.user.userdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.adapter.UserGiftAdapter;
import com.nortarex.app.live.bean.ReceiveGiftBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class GiftActivity extends BaseActivity {


    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.topBack)
    ImageView topBack;
    @BindView(R.id.giftList)
    RecyclerView giftList;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Page size and start offset sent with the request; with these values one call asks for up to
     * 100 gifts, starting at the first.
     */
    private int limit=100;
    private int offset=0;
    private Context context;
    private QMUITipDialog tipDialog;
    /**
     * Backing list shared with userGiftAdapter; the adapter is built on this same instance, so
     * onNext only has to add to it and call notifyDataSetChanged.
     */
    private List<ReceiveGiftBean>receiveGiftBeans;
    private UserGiftAdapter userGiftAdapter;
    private int lastId=0;
    /**
     * Held from onSubscribe so onDestroy can cut off a response that arrives after the screen has
     * closed.
     */
    private Disposable giftDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // init must run before getGiftList because the response callbacks use the list, the
        // adapter and the dialog that init creates.
        init();
        getGiftList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift;
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }
    private void init(){
        topText.setText("我的礼物");
        receiveGiftBeans=new ArrayList<>();
        userGiftAdapter=new UserGiftAdapter(receiveGiftBeans,context);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(context,5, GridLayoutManager.VERTICAL,false);
        giftList.setLayoutManager(gridLayoutManager);
        giftList.setAdapter(userGiftAdapter);
        // Loading dialog stays up until the request ends; both onError and onNext cancel it.
        tipDialog = new QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("加载中").create();
        tipDialog.show();
    }

    private void getGiftList(){
        // The token is sent as a Bearer value, along with the user id, offset and limit; work is
        // subscribed on the IO scheduler and results are delivered on the main thread so the
        // callbacks can touch views.
        APIRequest.getRequestInterface().getUserReceiveGistList("Bearer "+PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),PreferencesUtils.getInstance().getPreferenceStr("USER_ID"),offset,limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tipDialog.cancel();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        giftDisposable=d;

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // Cancelled first, so the dialog closes whether the body parses, carries
                        // an error or throws.
                        tipDialog.cancel();
                        try{

                            ResponseBody errorBody=jsonObjectResponse.errorBody();
                            JsonObject resultObj=jsonObjectResponse.body();
                            // A null body means a non-success reply: the error body text is turned
                            // into a message if there is one, otherwise a generic network error
                            // toast is shown.
                            if(resultObj!=null){
                                // Expects data.receive_gifts to be an array; each element becomes
                                // one ReceiveGiftBean appended in array order, so a reply with 3
                                // gifts adds 3 cells to the grid.
                                JsonArray jsonArray=resultObj.get("data").getAsJsonObject().get("receive_gifts").getAsJsonArray();
                                for(JsonElement object:jsonArray){
                                    ReceiveGiftBean receiveGiftBean=new Gson().fromJson(object,ReceiveGiftBean.class);
                                    receiveGiftBeans.add(receiveGiftBean);
                                }
                                // The empty-state text and image stay visible only when the list
                                // is still empty after this reply, for example when the array is
                                // empty.
                                if(receiveGiftBeans.size()!=0){
                                    noGift.setVisibility(View.INVISIBLE);
                                    noGiftImg.setVisibility(View.INVISIBLE);
                                }else{
                                    noGift.setVisibility(View.VISIBLE);
                                    noGiftImg.setVisibility(View.VISIBLE);
                                }
                                userGiftAdapter.notifyDataSetChanged();
                            }else {
                                if(errorBody!=null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                }else{
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        }catch (IOException e){
                            // Only reading the error body can throw IOException here; the
                            // exception is logged and no toast appears.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }




    @Override
    protected void onDestroy() {
        // Disposing stops onNext and onError from running against the views of a destroyed
        // activity.
        if(giftDisposable!=null){
            giftDisposable.dispose();
        }
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if(tipDialog!=null&&tipDialog.isShowing()){
            tipDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
         finish();
    }

    /**
     * The back arrow in the title bar closes the screen, just as the system back key does.
     */
    @OnClick(R.id.topBack)
    public void onViewClicked() {
        finish();
    }
}
