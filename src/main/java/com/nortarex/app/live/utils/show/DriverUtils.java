/*
 * Shows gift animations as views in a ConstraintLayout, one SVGA view at a time. setAnim queues
 * each non-empty batch, and startSvgaGiftAnimFirst shows the first bean of the next batch. The
 * svgaAnim flag holds back further starts until the view's callback reports success or failure;
 * that callback clears the flag and pulls the next batch. Turning effects off or pausing drops
 * every waiting batch at the next start attempt. Here setAnim sends every batch to the SVGA queue.
 */
package com.nortarex.app.live.utils.show;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.bean.GiftAnimBean;
import com.nortarex.app.live.interfaceCallback.GiftCallBack;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.view.gift.GiftView;
import com.nortarex.app.live.view.gift.SvgaView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class DriverUtils {
    /**
     * Batches waiting for the SVGA view; only element 0 of each is ever shown.
     */
    private ConcurrentLinkedQueue<List<GiftAnimBean>> pendingBatches;
    private ConstraintLayout cons;
    private List<View> giftViews;
    private Context context;
    private boolean activityPause;
    private boolean closeGiftSpecialBoolean = false;

    /**
     * True while an SVGA view is playing, so new batches only queue.
     */
    private boolean svgaAnim = false;

    public DriverUtils(Context context, ConstraintLayout cons) {
        this.cons = cons;
        this.context = context;
        giftViews = new ArrayList<>();
        pendingBatches = new ConcurrentLinkedQueue<>();
    }

    /**
     * anim must not be null; an empty list is ignored.
     */
    public void setAnim(List<GiftAnimBean> anim) {
        if (anim.size() == 0) {
            return;
        }
        pendingBatches.add(anim);
        startSvgaGiftAnimFirst();
    }

    public void setCloseGiftSpecialBoolean(boolean closeGiftSpecialBoolean) {
        this.closeGiftSpecialBoolean = closeGiftSpecialBoolean;
    }

    /**
     * svga动画
     */
    private synchronized void startSvgaGiftAnimFirst() {
        // Waiting batches are cleared rather than kept, so gifts that arrive while paused or
        // closed are not replayed later.
        if (closeGiftSpecialBoolean || activityPause) {
            pendingBatches.clear();
            return;
        }
        if (svgaAnim) {
            return;
        }
        List<GiftAnimBean> thisAnimBeans = pendingBatches.poll();
        if (thisAnimBeans == null) {
            LogUtils.Loge("没有SVGA礼物了");
            return;
        }
        if (thisAnimBeans.size() == 0) {
            LogUtils.Loge("没有SVGA礼物了");
            return;
        }
        LogUtils.Loge("还有SVGA礼物了");
        // The rest of the batch after the first bean is not shown.
        GiftAnimBean firstBean = thisAnimBeans.get(0);
        SvgaView giftView = addSvgaAnimalView(context, firstBean);
        giftView.setGiftCallBack(giftCallBack);
        // Set before the view starts, so later setAnim calls only queue until a callback clears
        // it.
        svgaAnim = true;
        giftView.startAnimFirst();
        cons.addView(giftView);
    }

    /**
     * 帧动画
     */
    private synchronized void startGiftAnimFirst(List<GiftAnimBean> thisAnimBeans) {
        if (closeGiftSpecialBoolean || activityPause) {
            pendingBatches.clear();
            return;
        }
        if (thisAnimBeans == null) {
            LogUtils.Loge("没有普通礼物了");
            return;
        }
        if (thisAnimBeans.size() == 0) {
            LogUtils.Loge("没有普通礼物了");
            return;
        }
        LogUtils.Loge("还有普通礼物了");
        createGiftFrameView(thisAnimBeans);
    }

    private GiftView addAnimalView(Context context, GiftAnimBean animBean) {
        GiftView GiftView = new GiftView(context);
        GiftView.setPosition(animBean);
        return GiftView;
    }

    private SvgaView addSvgaAnimalView(Context context, GiftAnimBean animBean) {
        SvgaView svgaView = new SvgaView(context);
        svgaView.setPosition(animBean);
        return svgaView;
    }

    /**
     * Every bean gets its own view at once, tracked in giftViews until its onSuccess.
     */
    private void createGiftFrameView(List<GiftAnimBean> thisAnimBeans) {
        //有动画 多个动画
        for (int i = 0; i < thisAnimBeans.size(); i++) {
            GiftAnimBean animBean = thisAnimBeans.get(i);
            //虚拟一个礼物view
            GiftView giftView = addAnimalView(context, animBean);
            giftView.setGiftCallBack(giftCallBack);
            giftViews.add(giftView);
            //触发view动画
            giftView.startAnimFirst();
            //加入父布局
            cons.addView(giftView);
        }
    }

    private GiftCallBack giftCallBack = new GiftCallBack() {
        @Override
        public void onSuccess(View view) {
            giftViews.remove(view);
            // Removal is posted to the layout's message queue so it runs on the UI thread after
            // the callback returns.
            cons.post(() -> {
                cons.removeView(view);
            });
        }

        @Override
        public void onSvgaSuccess(View view) {
            cons.post(() -> {
                cons.removeView(view);
            });
            // Clearing the flag and starting again chains to the next batch; if paused by then,
            // the queue is emptied instead.
            svgaAnim = false;
            startSvgaGiftAnimFirst();
        }

        @Override
        public void onSvgaFail(View view) {
            cons.post(() -> {
                cons.removeView(view);
            });
            svgaAnim = false;
            startSvgaGiftAnimFirst();
        }
    };

    public boolean isActivityPause() {
        return activityPause;
    }

    /**
     * Only stores the flag; waiting batches are dropped at the next start attempt, not here.
     */
    public void setActivityPause(boolean activityPause) {
        this.activityPause = activityPause;
    }
}
