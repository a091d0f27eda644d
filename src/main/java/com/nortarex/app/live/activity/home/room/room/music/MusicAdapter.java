/*
 * Binds a list of Song objects to music_layout rows, showing each song's name, singer and a
 * minutes:seconds duration, plus an icon that follows the song's state flag. Rows whose song is
 * not yet marked done show an upload icon, and a tap on it passes the song and its index to the
 * registered OnClickUpLoad. Rows already marked done show a success icon and react to nothing. The
 * list is held by reference, so the caller changes it and then notifies the adapter.
 */
package com.nortarex.app.live.activity.home.room.room.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.Song;

import java.util.List;

public class MusicAdapter extends BaseAdapter {

    private List<Song> songs;

    public MusicAdapter(List<Song> songs) {
        this.songs = songs;
    }

    /**
     * 把歌曲的时长毫秒转换为分:秒
     */
    public static String formatTime(int time) {
        // Integer division drops partial seconds: 125999 ms gives minutes 2 and seconds 5, padded
        // to "2:05". Seconds of 10 or more are kept as is, so 600000 gives "10:00".
        String min = time / 1000 / 60 + "";
        String sec = time / 1000 % 60 + "";
        if (Integer.parseInt(sec) < 10) {
            sec = "0" + time / 1000 % 60;
        } else {
            sec = sec + "";
        }
        return min + ":" + sec;
    }

    private OnClickUpLoad onClickUpLoad;

    public void setOnClickUpLoad(OnClickUpLoad onClickUpLoad) {
        this.onClickUpLoad = onClickUpLoad;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_layout, parent, false);
        }
        Song song = songs.get(position);

        TextView musicName = (TextView) convertView.findViewById(R.id.musicName);
        TextView musicSinger = (TextView) convertView.findViewById(R.id.musicSinger);
        TextView musicDuring = (TextView) convertView.findViewById(R.id.musicDuring);
        ImageView musicState = (ImageView) convertView.findViewById(R.id.musicState);

        musicName.setText(song.getSong());
        musicSinger.setText(song.getSinger());
        musicDuring.setText(formatTime(song.getDuration()));

        if (!song.isState()) {
            musicState.setImageResource(R.mipmap.icon_upload);
            // The state is checked again at click time, so a song marked done after this row was
            // bound does not fire the callback.
            musicState.setOnClickListener(v -> {
                if (onClickUpLoad != null && !song.isState()) {
                    onClickUpLoad.onClickUpload(song, position);
                }
            });
        } else {
            musicState.setImageResource(R.mipmap.icon_upload_succ);
            // Clearing the listener matters because rows are reused, and a recycled view would
            // otherwise keep another song's upload handler.
            musicState.setOnClickListener(null);
        }

        return convertView;
    }

    public interface OnClickUpLoad {
        void onClickUpload(Song song, int position);
    }
}
