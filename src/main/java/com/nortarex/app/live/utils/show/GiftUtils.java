/*
 * Shows gift animations as views in a ConstraintLayout, choosing the path by the batch's
 * animate_type. SVGA batches are queued and played one view at a time: the svgaAnim flag holds
 * back starts until the view's callback reports success or failure, which clears it and pulls the
 * next batch. Frame batches bypass the queue and put one view per bean on screen at once. Turning
 * effects off or pausing drops the waiting SVGA batches at the next start attempt on either path.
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

public final class GiftUtils {
    /**
     * Only SVGA batches wait here; only element 0 of each is shown.
     */
    private ConcurrentLinkedQueue<List<GiftAnimBean>> pendingBatches;
    private ConstraintLayout cons;
    private List<View> giftViews;
    private Context context;
    private boolean activityPause;
    private boolean closeGiftSpecialBoolean = false;//true-关闭礼物动效 false-不关闭

    /**
     * True while an SVGA view is playing.
     */
    private boolean svgaAnim = false;

    public GiftUtils(Context context, ConstraintLayout cons) {
        this.cons = cons;
        this.context = context;
        giftViews = new ArrayList<>();
        pendingBatches = new ConcurrentLinkedQueue<>();
    }

    public void setAnim(List<GiftAnimBean> anim) {
        if (anim.size() == 0) {
            return;
        }
        // The first bean's type decides for the whole batch; a type other than "svga" or "frame"
        // drops the batch.
        String animate_type = anim.get(0).getGiftBean().getAnimate_type();
        if (animate_type.equals("svga")) {
            pendingBatches.add(anim);
            startSvgaGiftAnimFirst();
        } else if (animate_type.equals("frame")) {
            startGiftAnimFirst(anim);
        }
    }

    public void setCloseGiftSpecialBoolean(boolean closeGiftSpecialBoolean) {
        this.closeGiftSpecialBoolean = closeGiftSpecialBoolean;
    }

    /**
     * svga动画
     */
    private synchronized void startSvgaGiftAnimFirst() {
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
        // Beans after the first in an SVGA batch are not shown.
        GiftAnimBean firstBean = thisAnimBeans.get(0);
        SvgaView giftView = addSvgaAnimalView(context, firstBean);
        giftView.setGiftCallBack(giftCallBack);
        // Set before the view starts, so further SVGA batches only queue until a callback clears
        // it.
        svgaAnim = true;
        giftView.startAnimFirst();
        cons.addView(giftView);
    }

    /**
     * 帧动画
     */
    private synchronized void startGiftAnimFirst(List<GiftAnimBean> thisAnimBeans) {
        // A frame batch arriving while closed or paused also discards the waiting SVGA batches.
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

    private void createGiftFrameView(List<GiftAnimBean> thisAnimBeans) {
        //有动画 多个动画
        for (int i = 0; i < thisAnimBeans.size(); i++) {
            GiftAnimBean animBean = thisAnimBeans.get(i);
            //虚拟一个礼物view
            GiftView giftView = addAnimalView(context, animBean);
            giftView.setGiftCallBack(giftCallBack);
            // Frame views are tracked in giftViews until onSuccess removes them; they never touch
            // svgaAnim, so they play alongside an SVGA view.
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
            // Removal is posted so it runs on the UI thread after the callback returns.
            cons.post(() -> {
                cons.removeView(view);
            });
        }

        @Override
        public void onSvgaSuccess(View view) {
            cons.post(() -> {
                cons.removeView(view);
            });
            // Clearing the flag and starting again plays the next SVGA batch, or empties the queue
            // if paused.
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
     * Only stores the flag; it takes effect at the next start attempt.
     */
    public void setActivityPause(boolean activityPause) {
        this.activityPause = activityPause;
    }
}
