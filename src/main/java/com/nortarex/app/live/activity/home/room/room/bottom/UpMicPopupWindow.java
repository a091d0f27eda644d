/*
 * Shows a popup list of mic requests filling half the screen height and passes the user's choices
 * to a caller-supplied listener. The Builder inflates the layout, wires the RecyclerView, its
 * adapter and two buttons, and owns the list the adapter displays. build() wraps that layout in a
 * PopupWindow. The caller then calls showAtLocation with fresh data and calls upMicSuccess to drop
 * entries as they are handled. Item taps, the give-up button and the close button all go to the
 * same PopUpWindowListener, and dismissing the window by any route reports cancel().
 */
package com.nortarex.app.live.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.adapter.UserUpLineAdapter;
import com.nortarex.app.live.bean.UpMicBean;
import com.nortarex.app.live.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class UpMicPopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private UpMicPopupWindow(Builder builder) {
        mBuilder = builder;
        View contentView = builder.mPopupLayout;
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is half the display height, so a 2000 px tall screen gives a 1000 px popup.
        // The width fills the parent.
        int h = (int) (BaseUtils.getDisplayHeight() * 0.5);
        boolean focusable = true;
        mPopupWindow = new PopupWindow(contentView, w, h, focusable);
        //绑定布局
        mPopupWindow.setContentView(contentView);
        //设置点击popupwindow外屏幕其它地方消失
        mPopupWindow.setOutsideTouchable(true);
        //设置popupwindow可获取焦点
        mPopupWindow.setFocusable(true);
        //动画
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        //设置弹出窗体的背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //dismiss事件
        mPopupWindow.setOnDismissListener(() -> {
            // The listener is optional at this point. If none was set, dismissal is silent.
            if (mBuilder.popUpWindowListener != null) {
                mBuilder.popUpWindowListener.cancel();
            }
        });
        // 刷新状态
        mPopupWindow.update();
    }

    public void dismiss () {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss ();
        }
    }

    /**
     * The window is shown first and the list is refilled afterwards. Each show therefore displays
     * exactly the list passed in, not what was left from the last show.
     */
    public void showAtLocation(View v, int gravity, int x, int y, List<UpMicBean> list,boolean isManager) {
        mPopupWindow.showAtLocation(v, gravity, x, y);
        mBuilder.resetData(list,isManager);
    }

    /**
     * Removes the entry whose id matches, so a request that has been granted leaves the visible
     * list.
     */
    public void upMicSuccess(String id) {
        mBuilder.upSuccess(id);
    }

    public static class Builder {

        public interface PopUpWindowListener {
            //点击一个元素了
            void onclickItem(String id);
            //主动放弃上麦
            void cancelUpMic();
            //取消
            void cancel();
        }

        private Context context;
        private View mPopupLayout;
        private PopUpWindowListener popUpWindowListener;
        private RecyclerView recyclerView;
        private UserUpLineAdapter userUpLineAdapter;
        private List<UpMicBean> upMicBeans;
        private TextView cancelUpMic;
        private ImageView close;

        public Builder(Context context) {
            this.context = context;
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_user_up_line_layout, null, true);
            recyclerView = mPopupLayout.findViewById(R.id.recycler_view);
            cancelUpMic = mPopupLayout.findViewById(R.id.cancelUpMic);
            close = mPopupLayout.findViewById(R.id.close);
            upMicBeans = new ArrayList<>();
            userUpLineAdapter = new UserUpLineAdapter(upMicBeans, context);
            // A GridLayoutManager with a span count of 1 and vertical orientation lays the entries
            // out as a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(userUpLineAdapter);
            // The listener field is set by its initializer, which runs before the constructor
            // body, so it is already non-null here.
            userUpLineAdapter.setOnClickListener(onClickListener);
            initEvent();
        }

        private UserUpLineAdapter.OnClickListener onClickListener = new UserUpLineAdapter.OnClickListener() {
            @Override
            public void OnClick(UpMicBean upMicBean) {
                // A listener must be set before the user can tap an item, because this call is
                // made without a null check.
                popUpWindowListener.onclickItem(String.valueOf(upMicBean.getId()));
            }
        };

        //事件处理
        private void initEvent() {
            // The give-up button also calls the listener without a null check, while close checks
            // for null.
            cancelUpMic.setOnClickListener((v) -> popUpWindowListener.cancelUpMic());
            close.setOnClickListener((v) -> {
                if (popUpWindowListener != null) {
                    popUpWindowListener.cancel();
                }
            });
        }

        public Builder setPopUpWindowListener(PopUpWindowListener popUpWindowListener) {
            this.popUpWindowListener = popUpWindowListener;
            return this;
        }

        public UpMicPopupWindow build() {
            return new UpMicPopupWindow(this);
        }

        /**
         * Copies the caller's entries into the adapter's own backing list rather than replacing
         * it, because the adapter holds that list instance. A null list makes addAll throw.
         * Managers do not see the give-up button.
         */
        public void resetData(List<UpMicBean> list,boolean isManager) {
            upMicBeans.clear();
            upMicBeans.addAll(list);
            userUpLineAdapter.notifyDataSetChanged();
            userUpLineAdapter.setManager(isManager);
            if (isManager) {
                cancelUpMic.setVisibility(View.GONE);
            } else {
                cancelUpMic.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Ids are compared as strings, so "42" matches an entry whose getId() is 42. Only the
         * first match is removed. The break stops iteration right after the removal, which avoids
         * a ConcurrentModificationException from the for-each iterator. The adapter is refreshed
         * even when nothing matched, and a null id throws.
         */
        public void upSuccess(String id) {
            for (UpMicBean upMicBean : upMicBeans) {
                if (id.equals(String.valueOf(upMicBean.getId()))) {
                    upMicBeans.remove(upMicBean);
                    break;
                }
            }
            userUpLineAdapter.notifyDataSetChanged();
        }
    }

}
