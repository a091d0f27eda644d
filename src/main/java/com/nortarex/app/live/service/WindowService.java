/*
 * Shows a draggable floating room badge over other apps. onCreate builds the overlay layout params
 * and the DynamicImageView, with a listener that drags the window, reopens the room or closes it.
 * onStartCommand attaches the view and fills it from the intent extras. removeDynamicView detaches
 * the view and clears the notification, and it runs on either click or when the service is
 * destroyed. The floatDetached flag and the parent check keep addView and removeView from running
 * twice for the same view.
 */
package com.nortarex.app.live.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.activity.home.room.room.RoomNewActivity;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.interfaceCallback.RoomOnClickListener;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.NotificationUtils;
import com.nortarex.app.live.view.DynamicImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 悬浮窗服务：在系统窗口上显示房间的浮标
 */
public class WindowService extends Service {


    /**
     * Shared by onCreate, both drag handlers and addView; changing x and y and then calling
     * updateViewLayout is how the badge moves.
     */
    private WindowManager.LayoutParams mParams;
    /**
     * 负责管理 view树
     */
    private WindowManager wManager;

    private DynamicImageView dynamicImageView;

    private MyApplication myApplication;

    @Override
    public void onCreate() {
        myApplication = (MyApplication) MyApplication.getContext().getApplicationContext();
        //实例化管理者
        wManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        //给窗口 设置 参数：窗口的种类、对应的使用效果（透明的...）、默认的位置、窗口的大小
        mParams = new WindowManager.LayoutParams();
        // 窗口的种类：系统级别的悬浮窗，需要悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_APPLICATION_OVERLAY is required for overlays from API 26 on, and older versions
            // fall back to TYPE_PHONE.
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            //兼容以前版本
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mParams.format = PixelFormat.TRANSPARENT;
        // Not focusable, so the badge never takes key input, and touches outside it reach the
        // windows below.
        mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//可以点击 在最上可点击
        //窗口的大小
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //窗口的位置
        mParams.x = BaseUtils.getDisplayWidth() / 2 - DpUtils.dip2px(55);
        // The start position is half the display size minus dip2px(55) horizontally and minus
        // dip2px(105) vertically.
        mParams.y = BaseUtils.getDisplayHeight() / 2 - DpUtils.dip2px(105);

        dynamicImageView = new DynamicImageView(this);

        dynamicImageView.setRoomOnClickListener(new RoomOnClickListener() {
            @Override
            public void onRoomImgClick() {
                removeDynamicView();
                myApplication.setRoomMini(false);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
                // context, not from an Activity.
                startActivity(new Intent(WindowService.this, RoomNewActivity.class)
                        .putExtra("roomBean", ((MyApplication) MyApplication.getContext()).getRoomBean())
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onCloseRoomClick() {
                removeDynamicView();
                MessageEvent messageEvent = new MessageEvent<>("EXIT_ROOM_EVENT", "EXIT_ROOM_EVENT");
                EventBus.getDefault().post(messageEvent);
            }

            @Override
            public boolean onTouchListener(View view, MotionEvent event) {
                // Reads and writes the service's x, y, firstX, firstY and dragged fields declared
                // below, not the copies in ImageViewOnTouchListener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragged = false;
                        //记录第一次按下的位置
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();
                        //记录点击时的坐标位置
                        firstX = (int) event.getRawX();
                        firstY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //开始移动
                        int newX = (int) event.getRawX();
                        int newY = (int) event.getRawY();

                        // Moves the window by the change since the previous event, not to the raw
                        // finger point, so the badge keeps its offset from the finger. For
                        // example, a raw x of 300 and then 320 adds 20 to mParams.x.
                        int dX = newX - x;
                        int dY = newY - y;//移动的偏移量
                        //更新坐标位置
                        x = newX;
                        y = newY;
                        //更新浮标的位置,偏移量+原来的坐标
                        mParams.x += dX;
                        mParams.y += dY;
                        wManager.updateViewLayout(view, mParams);
                        break;
                    case MotionEvent.ACTION_UP://抬起
                        //当浮标的移动超过一定坐标，表示 移动了浮标 ---》不做点击效果
                        dragged = !(Math.abs(firstX - (int) event.getRawX()) < 5 && Math.abs(firstY - (int) event.getRawY()) < 5);
                        break;
                }
                // Reports whether the finished gesture was a drag. During DOWN and MOVE it is
                // false, because DOWN resets it and MOVE leaves it unchanged.
                return dragged;
            }
        });

        super.onCreate();
    }

    /**
     * floatDetached is true while the float is detached, so repeated starts never call addView
     * twice for the same view.
     */
    private boolean floatDetached = true;
    private int x, y, firstX, firstY;
    private boolean dragged = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The view is added and the extras are read only while the badge is detached. A start
        // while the badge is shown leaves its image, room ID and mute state unchanged.
        if (floatDetached) {
            floatDetached = false;
            wManager.addView(dynamicImageView, mParams);
            if (EmptyUtils.isNotEmpty(intent)) {
                String coverImg = intent.getStringExtra("img");
                String roomId = intent.getStringExtra("id");
                boolean isMuted = intent.getBooleanExtra("muted", false);
                dynamicImageView.setRoomImg(coverImg, roomId);
                dynamicImageView.setMuted(isMuted);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        removeDynamicView();
        super.onDestroy();
    }

    private void removeDynamicView() {
        // The notification is cleared first, then the flag is reset so the next start adds the
        // view again. The parent check skips removeView when the view was never added or was
        // already removed, as when a click is followed by onDestroy.
        NotificationUtils.getNotification().removeNotification();
        floatDetached = true;
        if (dynamicImageView.getParent() != null) {
            wManager.removeView(dynamicImageView);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs through start commands.
        return null;
    }

    /**
     * Uses the same drag-versus-tap logic with its own coordinate state, adds a log of the
     * lift-off offsets, and moves the same mParams window.
     */
    private class ImageViewOnTouchListener implements View.OnTouchListener {
        private int x, y, firstX, firstY;
        private boolean dragged = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //记录第一次按下的位置
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    //记录点击时的坐标位置
                    firstX = (int) event.getRawX();
                    firstY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //开始移动
                    int newX = (int) event.getRawX();
                    int newY = (int) event.getRawY();

                    int dX = newX - x;
                    int dY = newY - y;//移动的偏移量
                    //更新坐标位置
                    x = newX;
                    y = newY;
                    //更新浮标的位置,偏移量+原来的坐标
                    mParams.x += dX;
                    mParams.y += dY;
                    wManager.updateViewLayout(view, mParams);
                    break;
                case MotionEvent.ACTION_UP://抬起
                    //当浮标的移动超过一定坐标，表示 移动了浮标 ---》不做点击效果
                    LogUtils.Loge((firstX - (int) event.getRawX()) + "   " + (firstY - (int) event.getRawY()));
                    dragged = !(Math.abs(firstX - (int) event.getRawX()) < 5 && Math.abs(firstY - (int) event.getRawY()) < 5);
                    break;
            }
            return dragged;
        }
    }
}
