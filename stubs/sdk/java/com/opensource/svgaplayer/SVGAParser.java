// Stand-in for the SVGA player's parser. The files it reads here are JSON stills such as
// {"w":100,"h":100,"color":"#FF8800"}; anything else is an error. Results come on the main looper.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /**
     * Opens and parses the asset on the calling thread and only posts the result. The SVGA
     * player's parser does this work on a background thread.
     */
    public void decodeFromAssets(String name, ParseCompletion callback) {
        SVGAVideoEntity entity;
        try (InputStream in = context.getAssets().open(name)) {
            entity = parse(in);
        } catch (Exception e) {
            entity = null;
        }
        deliver(entity, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        new Thread(() -> {
            SVGAVideoEntity entity;
            try (InputStream in = url.openStream()) {
                entity = parse(in);
            } catch (Exception e) {
                entity = null;
            }
            deliver(entity, callback);
        }).start();
    }

    private static SVGAVideoEntity parse(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        return new SVGAVideoEntity(json.getInt("w"), json.getInt("h"), Color.parseColor(json.getString("color")));
    }

    private static void deliver(SVGAVideoEntity entity, ParseCompletion callback) {
        MAIN.post(() -> {
            if (entity != null) {
                callback.onComplete(entity);
            } else {
                callback.onError();
            }
        });
    }
}
