/*
 * Screen that lists the songs in the app's music directory and controls playback through the
 * shared MusicUtils state and its audio room. Each resume rescans that directory. The scan result
 * is posted to the main thread, where it replaces the songs list, which is also handed to
 * MusicUtils, and a handler message then refreshes the list view. Tapping a row plays its song,
 * and tapping its icon deletes it, moving playback to the next song when the playing one is
 * deleted. A bottom bar shows the current song with a pause/resume toggle and a volume popup, and
 * an EventBus subscription updates the shown name.
 */
package com.nortarex.app.live.activity.home.room.room.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.room.RoomNewActivity;
import com.nortarex.app.live.bean.Song;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicListActivity extends BaseActivity {

    @BindView(R.id.myMusicList)
    ListView myMusicList;
    @BindView(R.id.playMusicBg)
    TextView playMusicBg;
    @BindView(R.id.playMusicImg)
    ImageView playMusicImg;
    @BindView(R.id.playMusicName)
    TextView playMusicName;
    @BindView(R.id.playMusicControl)
    ImageView playMusicControl;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    private Context context;

    private MusicListAdapter musicAdapter;
    private List<Song> songs;
    private QMUIPopup qmuiPopup;

    /**
     * Starting value for the popup's volume slider, replaced in initData by the audio room's music
     * volume.
     */
    private int nowVoice = 100;

    private SeekBarPopupWindow seekBarPopupWindow;

    /**
     * The handler is created on the main thread, so its messages run there, and every message only
     * refreshes the adapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            musicAdapter.notifyDataSetChanged();
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with the unregister call in onDestroy.
        registerEventBus(true);
        initData();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void initData() {
        songs = new ArrayList<>();
        // The adapter wraps the same list that the scans fill later, so it stays empty until
        // onResume runs a scan.
        musicAdapter = new MusicListAdapter(songs);
        musicAdapter.setOnClickUpLoad(onClickUpLoad);
        myMusicList.setAdapter(musicAdapter);

        Song song = MusicUtils.getInstance().getSong();
        if (song != null) {
            playMusicName.setText(song.getSong());
        }
        // Relies on MusicUtils already holding an audio room when this screen opens.
        nowVoice = MusicUtils.getInstance().getAudioRoom().getMusicVoice();
        // The bar is shown only when a current song exists.
        showMusicControl(song != null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageMsg(MessageEvent messageEvent) {
        Object message = messageEvent.getMessage();
        String tag = messageEvent.getTag();
        switch (tag) {
            case "NEXT_MUSIC_PATH":
                // The message for this tag is cast to String and shown as the current song's text.
                // Other tags are ignored.
                String path = (String) message;
                playMusicName.setText(path);
                break;
        }
    }

    private void init() {
        MusicFileUtils.getInstance().getMusicList(onScannerListener);
    }

    /**
     * 歌曲扫描读取完成后的回调
     */
    private MusicFileUtils.OnScannerListener onScannerListener = new MusicFileUtils.OnScannerListener() {
        @Override
        public void onScannerListener(List<Song> songList) {
            // The scan thread calls this; the shared list changes on the main thread, where the
            // list view reads it.
            handler.post(() -> {
                songs.clear();
                songs.addAll(songList);
                // MusicUtils receives this same list object, so later removals on this screen
                // change its list too.
                MusicUtils.getInstance().setSongs(songs);
                // The message's what value is never read, and any message triggers a refresh.
                handler.sendEmptyMessage(1);
            });
        }

        @Override
        public void onScannerAllListener(List<Song> songList) {
        }
    };

    private MusicListAdapter.OnClickUpLoad onClickUpLoad = new MusicListAdapter.OnClickUpLoad() {
        @Override
        public void onClickDel(Song song, int position) {
            Song song1 = MusicUtils.getInstance().getSong();
            if (song1 != null) {
                // Playback changes only when the deleted song has the same name as the current
                // one.
                if (song1.getSong().equals(song.getSong())) {
                    // Deleting the only song stops the music and hides the bar.
                    if (songs.size() <= 1) {
                        MusicUtils.getInstance().getAudioRoom().stopMusic();
                        showMusicControl(false);
                    } else {
                        // position is the index before removal, so the next song is at position +
                        // 1, wrapping to the first. With 3 songs, deleting index 2 while it plays
                        // moves playback to index 0.
                        int i = position + 1;
                        Song nextSong;
                        if (i < songs.size()) {
                            nextSong = songs.get(i);
                        } else {
                            nextSong = songs.get(0);
                        }
                        playMusicName.setText(nextSong.getSong());
                        MusicUtils.getInstance().setSong(nextSong);
                        MusicUtils.getInstance().getAudioRoom().startMusic(nextSong.getPath(), 1);
                    }
                }
            }
            // The file in the app directory is deleted before the row is removed and the adapter
            // refreshed.
            MusicFileUtils.getInstance().delFile(song.getPath());
            songs.remove(position);
            musicAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClickPlay(Song song, int position) {
            int isPlay = MusicUtils.getInstance().getAudioRoom().startMusic(song.getPath(), 1);
            // startMusic returns 0 on success, and only then does the song become the current one.
            if (isPlay == 0) {
                ToastUtils.ToastShow("播放成功!");
                MusicUtils.getInstance().setSong(song);
            } else {
                ToastUtils.ToastShow("播放失败!");
            }
            // The name is shown and the started flag is set even when playback fails, while the
            // bar is hidden in that case.
            playMusicName.setText(song.getSong());
            MusicUtils.getInstance().setStartMusic(isPlay == 0);
            showMusicControl(isPlay == 0);
        }
    };

    private void showMusicControl(boolean show) {
        // INVISIBLE keeps the bar's space in the layout. The play image follows MusicUtils'
        // started flag, showing the play icon while music is started and the stop icon otherwise.
        if (show) {
            playMusicBg.setVisibility(View.VISIBLE);
            playMusicImg.setVisibility(View.VISIBLE);
            playMusicName.setVisibility(View.VISIBLE);
            playMusicControl.setVisibility(View.VISIBLE);
        } else {
            playMusicBg.setVisibility(View.INVISIBLE);
            playMusicImg.setVisibility(View.INVISIBLE);
            playMusicName.setVisibility(View.INVISIBLE);
            playMusicControl.setVisibility(View.INVISIBLE);
        }
        if (MusicUtils.getInstance().isStartMusic()) {
            playMusicImg.setImageResource(R.mipmap.icon_play);
        } else {
            playMusicImg.setImageResource(R.mipmap.icon_stop);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerEventBus(false);
    }

    private void registerEventBus(boolean enable) {
        if (enable) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans on each resume, so the list matches the app directory whenever the screen comes
        // back to the front.
        init();
    }

    @OnClick({R.id.backFinish, R.id.addMusic, R.id.playMusicImg, R.id.playMusicControl})
    public void onViewClicked(View view) {
        // Every click first dismisses qmuiPopup if one exists.
        hidePopup();
        switch (view.getId()) {
            case R.id.backFinish:
                // 返回
                startActivity(new Intent(context, RoomNewActivity.class));
                // RoomNewActivity is started before this screen finishes.
                finish();
                break;
            case R.id.addMusic:
                // Opens ScannerMusicActivity with request code 1001.
                startActivityForResult(new Intent(MusicListActivity.this, ScannerMusicActivity.class), 1001);
                break;
            case R.id.playMusicImg:
                // Pauses when music is started and resumes otherwise, then flips the shared flag
                // so that flag and icon match.
                if (MusicUtils.getInstance().isStartMusic()) {
                    MusicUtils.getInstance().getAudioRoom().pauseMusic();
                    playMusicImg.setImageResource(R.mipmap.icon_stop);
                } else {
                    MusicUtils.getInstance().getAudioRoom().rePlayMusic();
                    playMusicImg.setImageResource(R.mipmap.icon_play);
                }
                MusicUtils.getInstance().setStartMusic(!MusicUtils.getInstance().isStartMusic());
                break;
            case R.id.playMusicControl:
                showPopup();
                break;
            default:
        }
    }

    private void showPopup() {
        // The popup is built once, with the volume read at startup, and the same popup is reused
        // on later clicks.
        if (seekBarPopupWindow == null) {
            seekBarPopupWindow = new SeekBarPopupWindow.Builder(context, nowVoice).setSeekListener(new SeekBarPopupWindow.Builder.SeekListener() {
                @Override
                public void seek_bar(int seek, boolean fromUser) {
                    // 音乐音量
                    MusicUtils.getInstance().getAudioRoom().setMusicVoice(seek);
                }

                @Override
                public void people_seek_bar(int seek, boolean fromUser) {
                    // 人声音量
                    MusicUtils.getInstance().getAudioRoom().setSingerVoice(seek);
                }

                @Override
                public void cancel() {
                }
            }).build();
        }
        int height = playMusicBg.getLayoutParams().height;
        // Shown at the bottom centre of the root layout, raised by 80 dp.
        seekBarPopupWindow.showAtLocation(conss, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DpUtils.dip2px(80.0F));
    }

    private void hidePopup() {
        if (qmuiPopup != null) {
            qmuiPopup.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_list;
    }

}
