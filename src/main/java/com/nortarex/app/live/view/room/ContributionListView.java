/*
 * Shows up to three top-ranked avatars from a WealthRankBean list, each in its own slot of the
 * inflated contribution_view layout. The constructors chain down to the three-argument one, which
 * inflates the layout and caches the nine image views. setContributeList then hides every slot and
 * shows again only the slots the list fills, loading each avatar through GlideUtils.
 */
package com.nortarex.app.live.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.WealthRankBean;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

public class ContributionListView extends ConstraintLayout {
    /**
     * Kept for the avatar loads in setContributeList.
     */
    private Context context;

    private ImageView firstImg,firstImgBg,first_crow,secondImg,secondImgBg,second_crow,threeImg,threeImgBg,three_crow;
    public ContributionListView(Context context) {
        this(context,null);
    }

    public ContributionListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ContributionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }
    private void init(Context context)
    {
        // Inflating with attachToRoot true makes this view the parent, so the findViewById calls
        // below find the children on this view.
        LayoutInflater.from(context).inflate(R.layout.contribution_view,this,true);
        firstImg = (ImageView) findViewById(R.id.first_img);
        firstImgBg = (ImageView) findViewById(R.id.first_img_bg);
        first_crow = (ImageView) findViewById(R.id.first_crow);
        secondImg = (ImageView) findViewById(R.id.second_img);
        second_crow = (ImageView) findViewById(R.id.second_crow);
        secondImgBg = (ImageView) findViewById(R.id.second_img_bg);
        three_crow = (ImageView) findViewById(R.id.three_crow);
        threeImgBg = (ImageView) findViewById(R.id.three_img_bg);
        threeImg = (ImageView) findViewById(R.id.three_img);
    }
    public void setContributeList(List<WealthRankBean> list)
    {

        // Hiding all slots first resets state from any earlier call, so a shorter list leaves no
        // stale avatars; an empty list leaves all nine views hidden.
        firstImg.setVisibility(GONE);
        firstImgBg.setVisibility(GONE);
        first_crow.setVisibility(GONE);

        secondImg.setVisibility(GONE);
        second_crow.setVisibility(GONE);
        secondImgBg.setVisibility(GONE);

        threeImg.setVisibility(GONE);
        three_crow.setVisibility(GONE);
        threeImgBg.setVisibility(GONE);
        // Clamped to at most three, e.g. five entries give 3 and two give 2; the list must not be
        // null.
        int size = 0;
        if (list.size()>3)
        {
            size = 3;
        }
        else {
            size = list.size();
        }
        // Falls through so that every rank up to the list size is shown
        switch (size)
        {
            // A size of 3 shows ranks three, two and one; a size of 2 enters at case 2 and shows
            // two and one. Only the first rank's first_crow is made visible again.
            case 3:
                WealthRankBean third = list.get(2);
                threeImg.setVisibility(VISIBLE);
                threeImgBg.setVisibility(VISIBLE);
                GlideUtils.getGlideUtils().glideLoadToImg(context,third.getAvatar(),threeImg);
            case 2:
                WealthRankBean second = list.get(1);
                secondImg.setVisibility(VISIBLE);
                secondImgBg.setVisibility(VISIBLE);
                GlideUtils.getGlideUtils().glideLoadToImg(context,second.getAvatar(),secondImg);
            case 1:

                WealthRankBean first = list.get(0);
                firstImg.setVisibility(VISIBLE);
                firstImgBg.setVisibility(VISIBLE);
                first_crow.setVisibility(VISIBLE);
                GlideUtils.getGlideUtils().glideLoadToImg(context,first.getAvatar(),firstImg);
                break;
        }
    }
}
