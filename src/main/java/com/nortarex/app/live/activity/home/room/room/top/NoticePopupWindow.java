/*
 * Shows a room notice in a popup at 90% of the display width, with a title and a scrollable
 * content text. The Builder inflates the layout and owns the views. setNoticeBean on the window
 * forwards to the Builder, which fills the title and content or shows a placeholder title. Both
 * the complete button and any dismissal call NoticeListener.cancel.
 */
package com.nortarex.app.live.activity.home.room.room.top;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.RoomNoticeBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;

public class NoticePopupWindow
{
    private PopupWindow mPopupWindow;

    private Builder mBuilder;


    /**
     * 构造方法
     */
    private NoticePopupWindow(Builder builder)
    {
        this.mBuilder = builder;

        View contentView = builder.mPopupLayout;
        // The width is 90% of the display width, truncated by the cast; a 1080 px wide display
        // gives 972 px.
        mPopupWindow = new PopupWindow(contentView,
                (int) (BaseUtils.getDisplayWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT,
                true);// 宽 高 可获取焦点
        // 将视图与popupWindow关联
        mPopupWindow.setContentView(contentView);
        // 设置点击窗口其他地方可以关闭
        mPopupWindow.setOutsideTouchable(true);
        // 点击空白处时，隐藏掉pop窗口
        mPopupWindow.setFocusable(true);
        // 动画
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);

        // 背景不能设为 null，否则点击外部不会被关闭
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // cancel runs on every dismissal, in addition to the call made by the complete button.
        mPopupWindow.setOnDismissListener(() -> {
            if(null!=builder.noticeListener)
                builder.noticeListener.cancel();
        });
        mPopupWindow.update();
    }


    /**
     * 关闭弹窗
     */
    public void dismiss()
    {
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }


    /**
     * 点击Activity上面出现PopupWindow
     */
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        mPopupWindow.showAtLocation(parent, gravity, x, y);

    }

    public void setNoticeBean(RoomNoticeBean noticeBean){
        mBuilder.setNoticeBean(noticeBean);
    }


    public static class Builder
    {

        private TextView noticeTopText;
        private TextView noticeContentTv;
        private ImageView noticeComplete;

        private Context context;
        private View mPopupLayout;
        private NoticeListener noticeListener;


        public interface NoticeListener
        {
            /**
             * 关闭框框
             */
            void cancel();


        }


        /**
         * 构造方法
         *
         * @param context               context
         */
        public Builder(Context context)
        {
            this.context = context;
            this.mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_notice_layout, null, true);

            noticeTopText = mPopupLayout.findViewById(R.id.noticeTopText);
            noticeContentTv = mPopupLayout.findViewById(R.id.noticeContentTv);
            noticeComplete = mPopupLayout.findViewById(R.id.noticeComplete);

            // Lets long notice content scroll inside the TextView instead of growing the popup.
            noticeContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

            initEvent();
        }


        private void initEvent()
        {
            // Tapping complete only notifies the listener; this handler does not dismiss the
            // window itself.
            noticeComplete.setOnClickListener(v -> {
                if (null != noticeListener)
                    noticeListener.cancel();

            });

        }


        /**
         * 设置监听
         */
        public Builder setShareListener(NoticeListener listener)
        {
            this.noticeListener = listener;
            return this;
        }


        /**
         * 创建弹窗
         */
        public NoticePopupWindow build()
        {
            return new NoticePopupWindow(this);
        }


        public void setNoticeBean(RoomNoticeBean noticeBean){
            // A notice that EmptyUtils reports as empty gets the placeholder title and clears the
            // content.
            if(EmptyUtils.isEmpty(noticeBean)){//无内容
                noticeTopText.setText(context.getString(R.string.no_notice_));
                noticeContentTv.setText("");
            }else {
                // If both the content and the title are empty strings, the placeholder is shown
                // instead of a blank title.
                if(noticeBean.getContent().equals("") && noticeBean.getTitle().equals("")){
                    noticeTopText.setText(context.getString(R.string.no_notice_));
                    noticeContentTv.setText("");
                    return;
                }

                 // Literal backslash-n pairs in the content become real line breaks, so the text
                 // a\nb is shown on two lines.
                 noticeContentTv.setText(noticeBean.getContent().replace("\\n","\n"));
                 noticeTopText.setText(noticeBean.getTitle());

            }
        }

    }

}
