package com.nortarex.app.live.activity.home.user.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class UserPhotoActivityTest extends AppTest {
    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.recruitRecycler);
    }

    @Test
    public void a37_uploadAndDeletePhotos() throws Exception {
        int me = login("13837000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserPhotoActivity album = startScreen(UserPhotoActivity.class, new Intent());
        idle(300);
        assertEquals(1, grid(album).getAdapter().getItemCount());
        click(grid(album).getChildAt(0).findViewById(R.id.fiv));
        Intent gallery = nextStarted(album);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            File f = new File(album.getCacheDir(), i + ".png");
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            picked.add(m);
        }
        shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        idle(100);
        assertEquals(3, grid(album).getAdapter().getItemCount());
        click(album.findViewById(R.id.userDetailSave));
        waitFor(album::isFinishing);
        assertEquals("上传成功", lastToast());
        Db.U u = BackendServer.user(me);
        assertEquals(2, u.photos.size());
        String url = u.photos.get(1).get("url").getAsString();
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', 2}, Db.blobs.get(url.substring(url.lastIndexOf('/') + 1)));
        // open again: the saved photos show; delete the first one
        UserPhotoActivity again = startScreen(UserPhotoActivity.class, new Intent());
        waitFor(() -> grid(again).getAdapter().getItemCount() == 3);
        idle(100);
        click(grid(again).getChildAt(0));
        assertEquals(View.VISIBLE, again.findViewById(R.id.delPhoto).getVisibility());
        click(again.findViewById(R.id.delPhoto));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.pwdEnter));
        waitFor(() -> "删除成功".equals(lastToast()));
        assertEquals(1, u.photos.size());
        assertEquals(url, u.photos.get(0).get("url").getAsString());
        assertEquals(2, grid(again).getAdapter().getItemCount());
    }

    @Test
    public void a37_checks() {
        login("13837000011");
        UserPhotoActivity album = startScreen(UserPhotoActivity.class, new Intent());
        idle(300);
        click(album.findViewById(R.id.userDetailSave));
        assertEquals("请选择要上传的图片!", lastToast());
        click(grid(album).getChildAt(0).findViewById(R.id.fiv));
        album.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("权限获取失败,请先设置权限", lastToast());
    }
}
