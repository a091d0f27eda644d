/*
 * Lists the songs found by two scans started through MusicFileUtils, one giving all songs and one
 * giving a file list. Songs whose names match a file name are marked. Each scan callback posts to
 * the main-thread handler, which puts in the new results, runs the name match again and redraws
 * the list. Tapping upload on a row copies that song's file and marks the row at once.
 */
package com.nortarex.app.live.activity.home.room.room.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.bean.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描歌曲列表
 */
public class ScannerMusicActivity extends BaseActivity {

    @BindView(R.id.scannerMusicList)
    ListView scannerMusicList;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    private MusicAdapter musicAdapter;

    private List<Song> songs;

    private List<Song> fileList;

    /**
     * The adapter calls this with the tapped song and its row index. The index points into songs,
     * so the flag lands on the entry that row shows, and the redraw shows the new state without
     * waiting for another scan.
     */
    private MusicAdapter.OnClickUpLoad onClickUpLoad = (song, i) -> {
        MusicFileUtils.getInstance().copyFile(song.getPath());
        songs.get(i).setState(true);
        musicAdapter.notifyDataSetChanged();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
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
     * Bound to the creating thread's looper, so the scan results and redraws are handled there
     * whatever thread the scan callbacks use.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            musicAdapter.notifyDataSetChanged();
            return false;
        }
    });

    private MusicFileUtils.OnScannerListener onScannerListener = new MusicFileUtils.OnScannerListener() {
        @Override
        public void onScannerAllListener(List<Song> songs) {
            // The scan threads call these; the lists change on the main thread, where the list
            // view reads them.
            handler.post(() -> {
                ScannerMusicActivity.this.songs.clear();
                ScannerMusicActivity.this.songs.addAll(songs);
                initList();
            });
        }

        @Override
        public void onScannerListener(List<Song> list) {
            handler.post(() -> {
                fileList.clear();
                fileList.addAll(list);
                initList();
            });
        }
    };

    /**
     * This needs scannerMusicList, so views must already be bound. The scans start last, so no
     * callback can reach the lists or the adapter before they exist. Nothing here depends on which
     * scan reports first.
     */
    private void init() {
        songs = new ArrayList<>();
        fileList = new ArrayList<>();
        musicAdapter = new MusicAdapter(songs);
        musicAdapter.setOnClickUpLoad(onClickUpLoad);
        scannerMusicList.setAdapter(musicAdapter);

        MusicFileUtils.getInstance().getMusicData(onScannerListener);
        MusicFileUtils.getInstance().getMusicList(onScannerListener);
    }

    private void initList() {
        // Matching needs both results, so a scan that reports while the other list is still empty
        // only causes a redraw. Names match when either contains the other, so a song named Rain
        // and a file named Rain Live mark that song. A flag set here is never cleared here.
        if (fileList.size() != 0 && songs.size() != 0) {
            for (Song song : fileList) {
                for (Song s : songs) {
                    String sn1 = song.getSong();
                    String sn2 = s.getSong();
                    if (sn2.contains(sn1) || sn1.contains(sn2)) {
                        s.setState(true);
                    }
                }
            }
        }
        handler.sendEmptyMessage(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scanner_music;
    }

    @OnClick({R.id.scannerMusic, R.id.backFinish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backFinish:
                finish();
                break;
        }
    }
}
