/*
 * Binds songs to music_list_layout rows for the music list screen, showing the name, the singer
 * with a placeholder when it is empty, and a minutes:seconds duration. Each row sends two kinds of
 * click to the registered OnClickUpLoad. A tap on the state icon asks to delete the song, and a
 * tap elsewhere on the row asks to play it, both with the song and its index. The list is held by
 * reference and changed by the caller.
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
import com.nortarex.app.live.utils.EmptyUtils;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {

    private List<Song> songs;

    public MusicListAdapter(List<Song> songs) {
        this.songs = songs;
    }

    /**
     * 把歌曲的时长毫秒转换为分:秒
     */
    public static String formatTime(int time) {
        // Same conversion as MusicAdapter.formatTime: 65400 ms gives 65 whole seconds, so minutes
        // 1 and seconds 5, which is "1:05".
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_layout, parent, false);
        }
        Song song = songs.get(position);

        TextView musicName = (TextView) convertView.findViewById(R.id.musicName);
        TextView musicSinger = (TextView) convertView.findViewById(R.id.musicSinger);
        TextView musicDuring = (TextView) convertView.findViewById(R.id.musicDuring);
        ImageView musicState = (ImageView) convertView.findViewById(R.id.musicState);

        musicName.setText(song.getSong());
        musicSinger.setText(EmptyUtils.isEmpty(song.getSinger()) ? "未知" : song.getSinger());
        musicDuring.setText(formatTime(song.getDuration()));
        // Both listeners are set on every bind and replace those of the song a recycled view
        // showed before. position is the index at bind time.
        musicState.setOnClickListener(v -> {
            if (onClickUpLoad != null) {
                onClickUpLoad.onClickDel(song, position);
            }
        });
        convertView.setOnClickListener(v -> {
            if (onClickUpLoad != null) {
                onClickUpLoad.onClickPlay(song, position);
            }
        });
        return convertView;
    }

    /**
     * onClickDel receives the icon tap and onClickPlay the row tap. Without a listener set, taps
     * are ignored.
     */
    public interface OnClickUpLoad {
        void onClickDel(Song song, int position);

        void onClickPlay(Song song, int position);
    }
}
