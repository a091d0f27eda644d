package com.nortarex.app.live.common;

import android.content.Context;

import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.EmojiBean;
import com.nortarex.app.live.bean.HomeRoomTypeBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide constants and state: web pages, local folders, room tags, room emojis, keys.
 */
public final class Common {
    /** WeChat app id; the share request replaces it with the one the server returns. */
    public static String APP_ID = "wx_app_id";
    /** Server's RSA public key (X.509, Base64) that signs room gift and lucky messages. */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0bHMoh2Wbk0gSfW9RLcftLYywYAEwLFQM2GNOmD7F61ID3wYZgkwVRe6YDSAPskeot3ql3FidstkJ6kPdYvgd7SUimTzwnlZ/RpQ2eLbdmxKDjIjunZ0AK02svJHEsBhR1LkVmXadVEQQcPZ8bamEn8zr/0M5JO6eJbbmLs8EFwIDAQAB";
    public static String transaction_id = "";
    public static int NAV_HEIGHT = 0;
    /** Set while a room entry is under way, so repeated taps are ignored. */
    public static boolean enterRoomImg = false;
    public static boolean system_broadcast_switch = false;

    private static List<HomeRoomTypeBean> roomTagList;
    private static final Map<String, String> roomTagMap = new HashMap<>();
    private static final Map<String, EmojiBean> emojiBeansMap = new LinkedHashMap<>();

    static {
        String[][] emojis = {{"shaizi", "骰子"}, {"laohuji", "麦序机"}, {"caiquan", "猜拳"},
                {"weixiao", "微笑"}, {"daku", "大哭"}, {"aixin", "爱心"}};
        int[] icons = {R.mipmap.emoji_shaizi, R.mipmap.emoji_laohuji, R.mipmap.emoji_caiquan,
                R.mipmap.emoji_weixiao, R.mipmap.emoji_daku, R.mipmap.emoji_aixin};
        for (int i = 0; i < emojis.length; i++) {
            emojiBeansMap.put(emojis[i][0], new EmojiBean(emojis[i][0], emojis[i][1], icons[i], "emoji_" + emojis[i][0] + ".svga"));
        }
    }

    /** Web pages are served by the same host as the REST API: base URL without "/api/v1/". */
    public static String getWebUrlCommon() {
        return System.getProperty("nortarex.base_url", "https://app.example/xz/api/v1/").replaceFirst("/api/v1/?$", "");
    }

    public static String getWebUrlCommonH5() {
        return getWebUrlCommon() + "/h5/";
    }

    private static File appDir(String name) {
        Context context = MyApplication.getContext();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static File getAppDirImg() {
        return appDir("image");
    }

    public static File getAppDirMusic() {
        return appDir("music");
    }

    public static File getAppDirSVGA() {
        return appDir("svga");
    }

    /** Keeps the list (its owner may add entries later) and maps tag id to name. */
    public static void AddRoomTagMap(List<HomeRoomTypeBean> list) {
        roomTagList = list;
        roomTagMap.clear();
        for (HomeRoomTypeBean bean : list) roomTagMap.put(bean.getId(), bean.getName());
    }

    public static List<HomeRoomTypeBean> getRoomTagList() {
        return roomTagList;
    }

    public static Map<String, String> getRoomTagMap() {
        return roomTagMap;
    }

    public static List<EmojiBean> getEmojiBeans() {
        return new ArrayList<>(emojiBeansMap.values());
    }

    public static Map<String, EmojiBean> getEmojiBeansMap() {
        return emojiBeansMap;
    }

    /** Result image of a game emoji: dice 0-5, slot machine 0-8, rock-paper-scissors 0-2. */
    public static int getRstResource(String type, int rst) {
        int[] res;
        switch (type) {
            case "shaizi":
                res = new int[]{R.mipmap.rst_shaizi_0, R.mipmap.rst_shaizi_1, R.mipmap.rst_shaizi_2, R.mipmap.rst_shaizi_3, R.mipmap.rst_shaizi_4, R.mipmap.rst_shaizi_5};
                break;
            case "laohuji":
                res = new int[]{R.mipmap.rst_laohuji_0, R.mipmap.rst_laohuji_1, R.mipmap.rst_laohuji_2, R.mipmap.rst_laohuji_3, R.mipmap.rst_laohuji_4,
                        R.mipmap.rst_laohuji_5, R.mipmap.rst_laohuji_6, R.mipmap.rst_laohuji_7, R.mipmap.rst_laohuji_8};
                break;
            default:
                res = new int[]{R.mipmap.rst_caiquan_0, R.mipmap.rst_caiquan_1, R.mipmap.rst_caiquan_2};
                break;
        }
        return res[Math.max(0, Math.min(rst, res.length - 1))];
    }
}
