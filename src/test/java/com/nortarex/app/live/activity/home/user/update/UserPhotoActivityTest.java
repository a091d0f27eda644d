/*
 * Tests the photo album screen. Pictures come in as a gallery result, a save uploads them so they
 * reach BackendServer with their bytes, and a reopened album deletes one; other cases cover a save
 * with no pick, a denied permission and failed uploads. In every check here the grid has one more
 * item than there are photos: 1 when empty, 3 with two, and 2 after one is deleted. failNext swaps
 * the app's request interface for a proxy, so chosen calls fail a set number of times.
 */
package com.nortarex.app.live.activity.home.user.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.RequestInterface;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;
import retrofit2.Response;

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
        // An empty album shows one cell, and its fiv view starts the gallery.
        assertEquals(1, grid(album).getAdapter().getItemCount());
        click(grid(album).getChildAt(0).findViewById(R.id.fiv));
        Intent gallery = nextStarted(album);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // The two files differ only in their last byte, 1 and 2, so a stored blob can be matched
        // to its pick.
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
        // Order is kept: photo index 1 holds the second pick, told apart by its last byte 2.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', 2}, Db.blobs.get(url.substring(url.lastIndexOf('/') + 1)));
        // open again: the saved photos show; delete the first one
        UserPhotoActivity again = startScreen(UserPhotoActivity.class, new Intent());
        waitFor(() -> grid(again).getAdapter().getItemCount() == 3);
        idle(100);
        // Tapping the first saved photo shows the delete button, and confirming the dialog removes
        // that photo.
        click(grid(again).getChildAt(0));
        assertEquals(View.VISIBLE, again.findViewById(R.id.delPhoto).getVisibility());
        click(again.findViewById(R.id.delPhoto));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.pwdEnter));
        waitFor(() -> "删除成功".equals(lastToast()));
        // u was fetched before the deletion, so the record changes in place, and the photo left is
        // the second upload, now at index 0.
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
        // With nothing picked, a save is refused with a toast.
        assertEquals("请选择要上传的图片!", lastToast());
        click(grid(album).getChildAt(0).findViewById(R.id.fiv));
        // Write is denied and read is granted, and one denial is enough for the failure toast.
        album.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("权限获取失败,请先设置权限", lastToast());
    }

    /** The app's requests, with the next replies of the named call an error status instead. */
    static void failNext(String call, int times) throws Exception {
        network(true);
        RequestInterface real = APIRequest.getRequestInterface();
        // The count sits in a one-element array because the lambda cannot assign a captured local.
        // left[0]-- > 0 tests and then decrements, and only on calls to the named method because
        // && stops first. With times 3, calls 1 to 3 fail and call 4 onward go through.
        int[] left = {times};
        java.lang.reflect.Field f = APIRequest.class.getDeclaredField("requestInterface");
        f.setAccessible(true);
        // Reflection replaces the static requestInterface field of APIRequest with the proxy, so
        // every later request in the app passes through it.
        f.set(null, Proxy.newProxyInstance(RequestInterface.class.getClassLoader(), new Class<?>[]{RequestInterface.class}, (p, m, args) ->
                m.getName().equals(call) && left[0]-- > 0 ? Observable.just(Response.error(500, ResponseBody.create(null, "{}"))) : m.invoke(real, args)));
    }

    /**
     * Writes a small file whose last byte is b, so each picture's stored bytes can be told apart.
     */
    private static File picture(Activity a, String name, int b) throws Exception {
        File f = new File(a.getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) b});
        return f;
    }

    @Test
    public void a37_failedUploadsAndDeletedPicks() throws Exception {
        int me = login("13837000021");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserPhotoActivity album = startScreen(UserPhotoActivity.class, new Intent());
        idle(300);
        click(grid(album).getChildAt(0).findViewById(R.id.fiv));
        Intent gallery = nextStarted(album);
        // one picture as taken, one cropped and left uncompressed
        LocalMedia plain = new LocalMedia(), cropped = new LocalMedia();
        plain.setPath(picture(album, "1.png", 1).getPath());
        cropped.setPath(picture(album, "2.png", 2).getPath());
        // The cropped pick carries its own cut file with last byte 3. Both it and the 2.png pick
        // go when it is deleted, so neither byte 2 nor byte 3 may reach the album.
        cropped.setCut(true);
        cropped.setCutPath(picture(album, "2-cut.png", 3).getPath());
        shadowOf(album).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(plain, cropped))));
        idle(100);
        // a new thumbnail opens its page
        click(grid(album).getChildAt(1));
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0, so a holder at position
        // 1 shows that the second pick's page was opened.
        RecyclerView pages = (RecyclerView) album.<ViewPager2>findViewById(R.id.photoImg).getChildAt(0);
        assertNotNull(pages.findViewHolderForAdapterPosition(1));
        // the cropped picture, as shown, is deleted before the save
        click(album.findViewById(R.id.delPhoto));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pwdEnter));
        // no upload slot: the save stops and the screen is free again
        failNext("getUserImgUpload", 1);
        click(album.findViewById(R.id.userDetailSave));
        idle(300);
        // The check reads the whole window's text, so any visible uploading text would fail it.
        assertFalse(texts(album.getWindow().getDecorView()).contains("上传中"));
        // the upload server refuses the file each time: the save fails and the screen stays
        failNext("uploadUserImg", 3);
        click(album.findViewById(R.id.userDetailSave));
        waitFor(() -> "图片上传失败".equals(lastToast()));
        assertFalse(album.isFinishing());
        assertFalse(texts(album.getWindow().getDecorView()).contains("上传中"));
        // saved again: only the picture that is left, uploaded, reaches the album
        network(true);
        click(album.findViewById(R.id.userDetailSave));
        waitFor(album::isFinishing);
        Db.U u = BackendServer.user(me);
        // A single photo ending in byte 1, the plain pick, shows the deleted crop was never
        // uploaded.
        assertEquals(1, u.photos.size());
        String url = u.photos.get(0).get("url").getAsString();
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1}, Db.blobs.get(url.substring(url.lastIndexOf('/') + 1)));
    }
}
