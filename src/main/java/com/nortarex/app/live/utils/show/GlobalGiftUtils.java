/*
 * Shows queued banner items one at a time in a ConstraintLayout. setAnim appends items, and
 * startGiftAnimFirst takes the next only while nowAnimBean is null, building a GlobalGiftView with
 * the current click listener and the callback. When a view reports success it is removed, and if
 * it is still the current view the gate is cleared and the next item starts.
 */
package com.nortarex.app.live.utils.show;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.interfaceCallback.GiftCallBack;
import com.nortarex.app.live.view.GlobalGiftView;

import java.util.concurrent.ConcurrentLinkedQueue;

public class GlobalGiftUtils {
    private ConcurrentLinkedQueue<Object> customGiftBeans;
    private ConstraintLayout cons;
    private Context context;
    private boolean isMove = false;
    private GlobalGiftView.OnclickInterface onclickInterface;

    public GlobalGiftUtils(ConstraintLayout cons, Context context) {
        this.cons = cons;
        this.context = context;
        customGiftBeans = new ConcurrentLinkedQueue<>();
    }

    /**
     * Non-null while a banner is showing; it is the gate that keeps banners from overlapping.
     */
    private Object nowAnimBean;
    /**
     * Lets the callback tell the current banner from one left over after clearData.
     */
    private View nowAnimView;

    public void setOnclickInterface(GlobalGiftView.OnclickInterface onclickInterface) {
        this.onclickInterface = onclickInterface;
    }

    /**
     * Opens the gate only: the showing view stays, and the next banner starts at the next
     * startGiftAnimFirst or setAnim call.
     */
    public void clearData() {
        nowAnimBean = null;
    }

    private void showGift() {
        startGiftAnimFirst();
    }

    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean move) {
        isMove = move;
    }

    private GlobalGiftView addAnimalView(Context context, Object animBean) {
        GlobalGiftView GiftView = new GlobalGiftView(context);
        // The listener is passed in only here, so a later setOnclickInterface reaches only banners
        // created afterwards.
        GiftView.setOnclickInterface(onclickInterface);
        GiftView.setData(animBean);
        return GiftView;
    }

    /**
     * Later banners go to this layout. The callback removes each view from the layout that
     * holds it.
     */
    public void setLayout(ConstraintLayout cons) {
        this.cons = cons;
    }

    public void startGiftAnimFirst() {
        if (nowAnimBean != null) {
            return;
        }
        if (customGiftBeans.size() != 0) {
            nowAnimBean = customGiftBeans.poll();
            GlobalGiftView giftView = addAnimalView(context, nowAnimBean);
            giftView.setGiftCallBack(giftCallBack);
            nowAnimView = giftView;
            cons.addView(giftView);
            showGiftFirst(giftView);
        }
    }

    private void showGiftFirst(GlobalGiftView giftView) {
        giftView.startAnimFirst();
    }

    public void setAnim(ConcurrentLinkedQueue<Object> customGiftBeans) {
        // Items are copied in, so the caller's queue is left as it was.
        this.customGiftBeans.addAll(customGiftBeans);
        startGiftAnimFirst();
    }


    private GiftCallBack giftCallBack = new GiftCallBack() {
        @Override
        public void onSuccess(View view) {
            //父布局删除帧动画控件
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.post(() -> parent.removeView(view));
            }
            // An old banner finishing after clearData must not clear the gate held by the current
            // one.
            if (view != nowAnimView) {
                return;
            }
            nowAnimBean = null;
            startGiftAnimFirst();
        }

        @Override
        public void onSvgaSuccess(View view) {

        }

        @Override
        public void onSvgaFail(View view) {

        }
    };
}
