/*
 * Edits a room notice's title and content and shows live counts, "n/20" for the title and "n/1000"
 * for the content. onCreate adds the text watchers first and then fills the fields from the
 * "notice" extra, parsed through RoomNoticeUtils. Because of this order, filling the fields also
 * runs the watchers before updateNotice sets the counts directly. Save returns the trimmed content
 * and title with result code 1002, and back closes without a result. The counts are only shown:
 * nothing here stops text longer than 20 or 1000 characters from being saved.
 */
package com.nortarex.app.live.activity.home.room.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.bean.RoomNoticeBean;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.RoomNoticeUtils;

public class RoomNoticeSettingActivity extends BaseActivity {
    
    @BindView(R.id.noticeTitleEt)
    EditText noticeTitleEt;
    @BindView(R.id.titleNum)
    TextView titleNum;
    @BindView(R.id.contentNum)
    TextView contentNum;
    @BindView(R.id.noticeContentEt)
    EditText noticeContentEt;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        String notice = getIntent().getStringExtra("notice");
        updateNotice(notice);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_room_notice_setting;
    }
    
    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }
    
    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }
    
    /**
     * With no notice, the fields keep their layout text and only the counts are set. This is
     * needed because the watchers do not fire without an edit.
     */
    private void updateNotice(String notice) {
        if (!EmptyUtils.isEmpty(notice)) {
            RoomNoticeBean roomNoticeBean = RoomNoticeUtils.getRoomNoticeBean(notice);
            noticeTitleEt.setText(roomNoticeBean.getTitle());
            noticeContentEt.setText(roomNoticeBean.getContent());
        }
        // The content count uses the raw length, including any spaces.
        contentNum.setText(noticeContentEt.getText().toString().length() + "/1000");
        
        // The title count here uses the trimmed text, but the watcher counts raw text. A title of
        // " ab " therefore shows 2/20 until the next edit shows its raw length.
        titleNum.setText(noticeTitleEt.getText().toString().trim().length() + "/20");
    }
    
    private void init() {
        // Updates the content count after each change. The other two callbacks have nothing to do.
        noticeContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int i2) {
            
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field gives "0/1000" here, which is the same as the first branch would
                // produce.
                if (editable.toString().length() > 0) {
                    contentNum.setText(editable.toString().length() + "/1000");
                } else {
                    contentNum.setText("0/1000");
                }
            }
        });
        noticeTitleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int i2) {
            
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Like the content watcher, but it counts against 20 and does not trim.
                if (editable.toString().length() > 0) {
                    titleNum.setText(editable.toString().length() + "/20");
                } else {
                    titleNum.setText("0/20");
                }
            }
        });
    }
    
    
    @OnClick({R.id.userDetailBack, R.id.userDetailSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userDetailBack:
                finish();
                break;
            case R.id.userDetailSave:
                // Empty text is allowed here. Both values are trimmed and returned with code 1002
                // under the keys "content" and "title".
                setResult(1002,new Intent().putExtra("content",noticeContentEt.getText().toString().trim())
                .putExtra("title",noticeTitleEt.getText().toString().trim()));
                finish();
                break;
        }
    }
}
