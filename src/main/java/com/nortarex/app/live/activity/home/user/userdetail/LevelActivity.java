/*
 * Shows a user's wealth or charm level page and switches between the two with the tab texts.
 * onCreate reads the UserBean and the starting type from the intent. setLevelType then restyles
 * the header, progress bar, level icons and help texts for the chosen type, while the avatar and
 * name stay the same for both. Taps on the tabs and on the back arrow reach onViewClicked through
 * the binding.
 */
package com.nortarex.app.live.activity.home.user.userdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.StatusBarUtil;

public class LevelActivity extends BaseActivity {
    @BindView(R.id.topBack)
    ImageView topBack;
    @BindView(R.id.topImage)
    ImageView topImage;
    @BindView(R.id.wealthTv)
    TextView wealthTv;
    @BindView(R.id.charmTv)
    TextView charmTv;
    @BindView(R.id.centerImage)
    ImageView centerImage;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.levelFront)
    ImageView levelFront;
    @BindView(R.id.levelTip)
    TextView levelTip;
    @BindView(R.id.currentLevel)
    ImageView currentLevel;
    @BindView(R.id.nextLevel)
    ImageView nextLevel;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.subtitle1)
    TextView subtitle1;
    @BindView(R.id.subtitle2)
    TextView subtitle2;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Passed in by the caller as a Serializable extra; both branches of setLevelType read its
     * profile, so it must be set before that call.
     */
    private UserBean userBean;
    /**
     * Type currently shown: 1 for wealth, 2 for charm, and 0 before the first call, so a first
     * call with 1 or 2 always restyles.
     */
    private int levelType=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        userBean=(UserBean)getIntent().getSerializableExtra("userBean");
        // A missing type extra falls back to 1, the wealth view.
        setLevelType(getIntent().getIntExtra("type",1));
        GlideUtils.getGlideUtils().glideLoadToImg(this,userBean.getAvatar(),avatar);
        userName.setText(userBean.getName());

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }



    public void setLevelType(int type){
      // Tapping the tab that is already shown does nothing.
      if(levelType==type){
          return;
      }
      levelType=type;
      // Only 2 selects charm; any other value, including 1, gets the wealth styling.
      if(type==2){
          // The active tab's own text is cleared and the other tab shows its label; the selected
          // state marks which tab is active.
          charmTv.setText("");
          charmTv.setSelected(true);
          wealthTv.setText("财富等级");
          wealthTv.setSelected(false);
          avatar.setBackgroundResource(R.drawable.level_avatar_charm_bg);
          topImage.setImageResource(R.mipmap.level_charm_top);
          centerImage.setImageResource(R.mipmap.level_charm_box);
          levelFront.setBackgroundResource(R.drawable.level_progress_charm);
          ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams)levelFront.getLayoutParams();
          // The progress width is the earned share of a 172dp track. With a current charm exp
          // class of 1000 and 250 left to the next class, (1000 - 250) / 1000 = 0.75, so the bar
          // covers three quarters of the track in pixels, truncated to an int.
          layoutParams.width=(int) ((float)DpUtils.dip2px(172)*(float)(userBean.getProfile().getCurrent_charm_exp_class()-userBean.getProfile().getValue_to_next_charm_class())/(float)userBean.getProfile().getCurrent_charm_exp_class());
          levelFront.setLayoutParams(layoutParams);
          // Current and next charm icons depend on the class number and the user's gender; the
          // next icon uses class + 1.
          GlideUtils.getGlideUtils().glideLoadToCharm(userBean.getProfile().getCurrent_charm_class(),userBean.getGender(),currentLevel);
          GlideUtils.getGlideUtils().glideLoadToCharm(userBean.getProfile().getCurrent_charm_class()+1,userBean.getGender(),nextLevel);
          // The tip text embeds the value still needed to reach the next class.
          levelTip.setText("距离升级还需"+userBean.getProfile().getValue_to_next_charm_class()+"魅力值");
          text1.setText("什么是魅力等级");
          text2.setText("魅力等级是用户在心座语音中的魅力象征，收取礼物越多。等级越高，魅力图标越炫丽。");
          text3.setText("在平台收取任何礼物都可获得魅力值；\n收取1心豆礼物 = 1魅力值");
          subtitle1.setBackgroundResource(R.drawable.level_subtitle_charm_bg);
          subtitle2.setBackgroundResource(R.drawable.level_subtitle_charm_bg);

      }else {//1
          charmTv.setText("魅力等级");
          charmTv.setSelected(false);
          wealthTv.setText("");
          wealthTv.setSelected(true);
          avatar.setBackgroundResource(R.drawable.level_avatar_wealth_bg);
          topImage.setImageResource(R.mipmap.level_wealth_top);
          centerImage.setImageResource(R.mipmap.level_wealth_box);
          levelFront.setBackgroundResource(R.drawable.level_progress_wealth);
          ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams)levelFront.getLayoutParams();
          // Same width rule as the charm branch, using the wealth fields instead.
          layoutParams.width=(int) ((float)DpUtils.dip2px(172)*(float)(userBean.getProfile().getCurrent_wealth_exp_class()-userBean.getProfile().getValue_to_next_wealth_class())/(float)userBean.getProfile().getCurrent_wealth_exp_class());
          levelFront.setLayoutParams(layoutParams);
          // Wealth icons depend only on the class number, not on gender.
          GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(),currentLevel);
          GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class()+1,nextLevel);
          levelTip.setText("距离升级还需"+userBean.getProfile().getValue_to_next_wealth_class()+"财富值");
          text1.setText("什么是财富等级");
          text2.setText("财富等级是用户在心座语音中的实力象征，赠送礼物越多。等级越高，财富图标越炫丽。");
          text3.setText("在平台赠送任何礼物都可获得财富值；\n赠送1心豆礼物 = 1财富值");
          subtitle1.setBackgroundResource(R.drawable.level_subtitle_wealth_bg);
          subtitle2.setBackgroundResource(R.drawable.level_subtitle_wealth_bg);
      }
    }
    @OnClick({R.id.topBack,R.id.charmTv, R.id.wealthTv})
    public void onViewClicked(View view) {
        // All three bound views share this handler; the view id decides whether to finish or which
        // level type to show.
        switch (view.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.charmTv:
                setLevelType(2);
                break;
            case R.id.wealthTv:
                setLevelType(1);
                break;
        }
    }
}
