/*
 * Manages the signed-in user's photo album: it loads the server's photos into a four-column grid
 * and a full-screen ViewPager2, lets the user add gallery or camera picks, and deletes single
 * photos. Both adapters and the page counter read one shared photoBeans list. Local picks are also
 * queued as paths in loadUrl. Saving chains one file at a time: request an upload slot, send the
 * file's bytes, advance loadNum, repeat, then send all collected download URLs to the server in
 * one request. Server deletes and saves set updatePhoto, and closing the screen then posts an
 * UPDATE_PHOTO event.
 */
package com.nortarex.app.live.activity.home.user.update;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.adapter.GridImageAdapter;
import com.nortarex.app.live.bean.PhotoBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;
import retrofit2.Response;

public class UserPhotoActivity extends BaseActivity {
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.recruitRecycler)
    RecyclerView photoRecyclerView;
    @BindView(R.id.photoImg)
    ViewPager2 photoImg;
    @BindView(R.id.hideViewPager)
    ImageView hideViewPager;
    @BindView(R.id.delPhoto)
    TextView delPhoto;
    @BindView(R.id.userPhotoInfo)
    TextView userPhotoInfo;
    private Context context;
    /**
     * Both the grid adapter and PhotoAdapter keep a reference to this exact list, so it must only
     * be cleared and refilled, never reassigned. Server photos come first and local picks are
     * appended after them.
     */
    private List<PhotoBean> photoBeans; //上传前+上传后
    private GridImageAdapter adapter;
    /**
     * Passed to the picker as its pre-selected media; the results in onActivityResult go to a
     * local list of the same name, not to this field.
     */
    private List<LocalMedia> selectList;
    /**
     * Sent with the storage permission request; onRequestPermissionsResult does not compare it.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 1001;
    /**
     * Gates the add-photo button: true opens the picker directly, false asks for permissions
     * first.
     */
    private boolean isCam = false;
    /**
     * Paths of local picks not yet uploaded, in pick order; loadNum indexes into it during a save.
     */
    private List<String> loadUrl;//压缩图片路径
    /**
     * One download_url per file whose upload slot was granted, in upload order; sent as a JSON
     * array once every file is done.
     */
    private List<String> uploadUrl;//上传图片路径
    private PhotoAdapter photoAdapter;
    /**
     * Index of the next file to upload. It only moves forward on a successful upload and is not
     * reset in this class, so a second save resumes at the file where the first one stopped.
     */
    private int loadNum = 0;
    /**
     * Retry counter shared by every file in the activity's lifetime. With MAX_FAIL_COUNT 2, if the
     * first file needs two retries, the next failure on any file ends the save at once.
     */
    private int uploadFailCount = 0;
    private int MAX_FAIL_COUNT = 2;
    /**
     * Caps the grid and the picker: with 6 photos shown, the picker allows 9 - 6 = 3 more.
     */
    private int maxSelectNum = 9;//最大显示图片
    /**
     * Read in onDestroy to decide whether other screens are told to reload the album.
     */
    private boolean updatePhoto = false;//是否修改过相册


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Only the read permission is checked here, although requestPhotoPermission asks for read
        // and write.
        isCam = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // init must run before initView because it creates photoBeans, which PhotoAdapter
        // receives. getUserPhoto runs last because its result notifies both adapters.
        init();
        initView();
        getUserPhoto();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void initView() {
        // Gets the same list as the grid, so a grid position equals a pager position.
        photoAdapter = new PhotoAdapter(context, photoBeans);

        // A tap on the full-screen image closes the viewer and returns to the grid.
        photoAdapter.setOnClickListener(() -> {
            hideViewPager();
        });
        photoImg.setAdapter(photoAdapter);
        photoImg.registerOnPageChangeCallback(onPageChangeCallback);
    }



    private ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Shows a 1-based position over the total, e.g. the third of five photos reads "3/5".
            userPhotoInfo.setText((position+1)+"/"+photoBeans.size());
        }
    };


    private void init() {
        //图片上传地址
        loadUrl = new ArrayList<>();
        uploadUrl = new ArrayList<>();
        photoBeans = new ArrayList<>();
        selectList = new ArrayList<>();
        //4列适配
        GridLayoutManager manager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        photoRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(context, onAddPicClickListener) {
            @Override
            public boolean delIndex(String delPath) {
                return false;
            }
        };
        // Hands over the shared list instance, so later changes to photoBeans only need a notify.
        adapter.setList(photoBeans);
        adapter.setSelectMax(maxSelectNum);
        photoRecyclerView.setAdapter(adapter);

        //图片点击
        adapter.setOnItemClickListener((position, v) -> {
            photoImg.setCurrentItem(position);
            photoImg.setVisibility(View.VISIBLE);
            hideViewPager.setVisibility(View.VISIBLE);
            delPhoto.setVisibility(View.VISIBLE);
            userPhotoInfo.setVisibility(View.VISIBLE);
        });

        // Asks for write access at start. Only when it is granted are cached camera and crop files
        // from earlier picker runs deleted. A denial or error is ignored.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {//清理之前拍照或裁剪的文件
                    PictureFileUtils.deleteCacheDirFile(context, PictureMimeType.ofImage());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 获取当前用户所有图片
     */
    private void getUserPhoto() {
        // Token and user id come from stored preferences, the token with a "Bearer " prefix.
        // observeOn puts the callbacks on the main thread, so the views can be touched directly.
        APIRequest.getRequestInterface().getUserPhoto("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), PreferencesUtils.getInstance().getPreferenceStr("USER_ID"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            // A null body means a non-success status. The error body text is
                            // turned into a message by HttPErrorUtils; with neither body a generic
                            // network toast is shown. An IOException while reading the error body
                            // is only logged.
                            if (body != null) {
                                // Expects a "data" array, each element mapped to a PhotoBean with
                                // its own Gson instance.
                                JsonArray data = body.getAsJsonArray("data");
                                List<PhotoBean> photoBeans = new ArrayList<>();
                                for (JsonElement datum : data) {
                                    photoBeans.add(new Gson().fromJson(datum, PhotoBean.class));
                                }
                                // Replaces everything currently shown with the server's list.
                                initPhoto(photoBeans);
                            } else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initPhoto(List<PhotoBean> list) {
        // Clear and addAll keep the list instance both adapters hold; assigning a new list would
        // leave them showing stale data.
        photoBeans.clear();
        photoBeans.addAll(list);
        photoAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page callback so it no longer updates userPhotoInfo.
        photoImg.unregisterOnPageChangeCallback(onPageChangeCallback);

        if(updatePhoto){
            // The same string is used as both arguments of the event.
            MessageEvent<String> messageEvent = new MessageEvent<>("UPDATE_PHOTO", "UPDATE_PHOTO");
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * 预上传图片
     */
    private void addUserInfo(int index) {
        // One step of the sequential save. Example with three picks: indexes 0, 1, 2 each request
        // a slot and upload; loadNum then reaches 3, 3 >= 3, and the URL list goes to the main
        // server.
        if (index >= loadUrl.size()) {
            uploadImgToService();
            return;
        }
        // Requests an upload slot with "post" and "png" arguments; the response's data object
        // carries the upload_url for the bytes and the download_url to keep.
        APIRequest.getRequestInterface().getUserImgUpload("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "post", "png")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonElementResponse) {
                        try {
                            ResponseBody errorBody = jsonElementResponse.errorBody();
                            JsonObject body = jsonElementResponse.body();
                            if (body != null) {
                                final JsonObject fileBody = body.getAsJsonObject("data");
                                LogUtils.Loge(fileBody.get("download_url").getAsString() + "   " + fileBody.get("upload_url").getAsString());
                                //存储将要上传得到真实地址
                                uploadUrl.add(fileBody.get("download_url").getAsString());
                                // The download_url was appended before this upload starts, so
                                // uploadUrl stays in the same order as loadUrl.
                                uploadImg(fileBody.get("upload_url").getAsString(), loadUrl.get(index));
                            } else {
                                // A refused slot stops the chain here: the dialog closes and
                                // loadNum stays on this file.
                                ProDismiss();
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network failure also ends the chain, with loadNum unchanged.
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 上传图片
     */
    private void uploadImg(String url, String localPath) {
        // Reads the whole file into memory. available() sizes the buffer, and the loop repeats
        // read because one call may return fewer bytes; on -1 it stops early and the remaining
        // bytes stay zero.
        try {
            File file = new File(localPath);
            RequestBody body;
            byte[] buffer;
            try (InputStream fis = new FileInputStream(file)) {
                buffer = new byte[fis.available()];
                int offset = 0;
                while (offset < buffer.length) {
                    int count = fis.read(buffer, offset, buffer.length - offset);
                    if (count == -1) {
                        break;
                    }
                    offset += count;
                }
            }
            //请求体
            body = RequestBody.create(MediaType.parse(""), buffer);
            // Sends the bytes to the full upload_url taken from the slot response.
            APIRequest.getRequestInterface().uploadUserImg(url, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }


                        @Override
                        public void onNext(Response<ResponseBody> responseResponse) {
                            // An error status is a failed upload; any other response moves the
                            // chain to the next file.
                            if (!responseResponse.isSuccessful()) {
                                // Routes an error status into the same retry logic as a network
                                // failure.
                                onError(new HttpException(responseResponse));
                                return;
                            }
                            // Only now does the chain move on, so at most one upload is in flight
                            // at a time.
                            loadNum++;
                            addUserInfo(loadNum);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            // Retries the same file with the same upload_url while the shared
                            // counter allows it.
                            if (uploadFailCount < MAX_FAIL_COUNT) {
                                uploadFailCount++;
                                uploadImg(url, localPath);
                            } else {
                                // The file's download_url goes, so a save again asks for a new one.
                                uploadUrl.remove(uploadUrl.size() - 1);
                                ProDismiss();
                                ToastUtils.ToastShow("图片上传失败");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (FileNotFoundException e) {
            // A missing or unreadable file is only logged; no upload is made and loadNum does not
            // advance.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传图片到主服务器
     */
    private void uploadImgToService() {
        // Builds the list in the order the slots were granted.
        JsonArray jsonArray = new JsonArray();
        for (String str : uploadUrl) {
            jsonArray.add(str);
        }
        // Set before the request, so the event in onDestroy fires even if this request fails.
        updatePhoto = true;
        // The URL list goes as a JSON text string together with the type "image".
        APIRequest.getRequestInterface().uploadImgToService("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                PreferencesUtils.getInstance().getPreferenceStr("USER_ID"),
                jsonArray.toString(), "image")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseResponse) {
                        try {
                            ResponseBody errorBody = responseResponse.errorBody();
                            ResponseBody body = responseResponse.body();
                            // Closes the progress dialog before the result is checked, so it
                            // closes on success and on an error body alike.
                            ProDismiss();
                            if (body != null) {
                                ToastUtils.ToastShow("上传成功");
                                // Leaves on success; onDestroy then posts the update event because
                                // updatePhoto is already set.
                                finish();
                            } else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 删除主服务器相片
     */
    private void delImgToService(String id) {
        // Uses the same JSON-array-as-string form as the save request, holding one id.
        JsonArray array = new JsonArray();
        array.add(id);
        updatePhoto = true;
        APIRequest.getRequestInterface().delImgToService("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                PreferencesUtils.getInstance().getPreferenceStr("USER_ID"),
                array.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseResponse) {
                        try {
                            ResponseBody errorBody = responseResponse.errorBody();
                            ResponseBody body = responseResponse.body();
                            // Only shows a toast: showDelLayout has already removed the photo from
                            // the list before this response arrives.
                            if (body != null) {
                                ToastUtils.ToastShow("删除成功");
                            } else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void uploadImg() {
        // With no local picks there is nothing to upload, so a save with only server photos stops
        // here.
        if (loadUrl.size() == 0) {
            ToastUtils.ToastShow("请选择要上传的图片!");
            return;
        }
        // Opens the progress dialog that the failure paths and the final server response close.
        ShowProDialog(3, "上传中");
        // Starts at loadNum rather than 0, so files uploaded in an earlier, failed save are not
        // sent again.
        addUserInfo(loadNum);
    }


    @OnClick({R.id.backFinish, R.id.userDetailSave, R.id.hideViewPager,R.id.delPhoto})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backFinish:
                finish();
                break;
            case R.id.userDetailSave://保存照片
                uploadImg();
                break;
            case R.id.hideViewPager:
                hideViewPager();
                break;
            case R.id.delPhoto://删除照片
                // If the pager index is past the end of the list, e.g. a second delete tap before
                // the pager caught up with a removal, the tap is only logged.
                if(photoImg.getCurrentItem()>=photoBeans.size()){
                    LogUtils.Loge("删除过快!");
                    return;
                }
                showDelLayout();

                break;
        }
    }

    private void showDelLayout() {
        AlertDialog reportDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.del_photo_layout, null);
        reportDialog.setView(view, 0, 0, 0, 0);
        ConstraintLayout ll = view.findViewById(R.id.conss);
        // Sizes the dialog to 80% of the display width and half its height.
        ll.setLayoutParams(new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5)));
        TextView pwdEnter = view.findViewById(R.id.pwdEnter);
        TextView pwdCancel = view.findViewById(R.id.pwdCancel);
        pwdEnter.setOnClickListener(v -> {
            reportDialog.dismiss();
            // The photo shown in the pager is the one deleted.
            PhotoBean photoBean = photoBeans.get(photoImg.getCurrentItem());
            // A nonzero id marks a photo already on the server, deleted there by id. Otherwise it
            // is a local pick, and its path is removed from loadUrl so it is not uploaded;
            // remove(Object) drops only the first equal path.
            if(photoBean.getId()!=0){
                delImgToService(String.valueOf(photoBean.getId()));
            }else{
                loadUrl.remove(photoBean.getUrl());
            }
            // Removed at once from the shared list, without waiting for the server.
            photoBeans.remove(photoBean);
            if(photoBeans.size()==0){//如果当前相册显示没有相片
                // With nothing left the viewer closes, which avoids a "1/0" counter.
                hideViewPager();
            }
            // Uses the pager index from before the notify: deleting the second of three photos
            // reads "2/2".
            userPhotoInfo.setText((photoImg.getCurrentItem()+1)+"/"+photoBeans.size());
            adapter.notifyDataSetChanged();
            photoAdapter.notifyDataSetChanged();
        });
        pwdCancel.setOnClickListener(v -> {
            reportDialog.dismiss();
        });
        reportDialog.show();
    }

    private void hideViewPager() {
        // Hides all four viewer views; the grid underneath stays visible.
        hideViewPager.setVisibility(View.INVISIBLE);
        photoImg.setVisibility(View.INVISIBLE);
        delPhoto.setVisibility(View.INVISIBLE);
        userPhotoInfo.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled picker changes nothing.
        switch (resultCode) {
            case RESULT_OK:
                List<LocalMedia> selectList = new ArrayList<>();
                switch (requestCode) {

                    case PictureConfig.CHOOSE_REQUEST:
                        selectList = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia media : selectList) {
                            // Chooses the compressed path first, then the cropped one, then the
                            // original. loadUrl below uses the same order, so a later delete finds
                            // the same path in both lists.
                            String path = "";
                            if (media.isCompressed()) {
                                path = media.getCompressPath();
                            } else {
                                if (media.isCut()) {
                                    path = media.getCutPath();
                                } else {
                                    path = media.getPath();
                                }
                            }
                            // Appended after any server photos, so grid and pager positions still
                            // match.
                            photoBeans.add(new PhotoBean(path));
                        }
                        if (selectList.size() != 0) {
                            adapter.setList(photoBeans);
                            adapter.notifyDataSetChanged();
                            photoAdapter.notifyDataSetChanged();
                            //这儿在此处添加为最终压缩（如果没有压缩设置为裁剪图或原图地址，与显示的一致）
                            for (int i = 0; i < selectList.size(); i++) {
                                if (selectList.get(i).isCompressed()) {
                                    loadUrl.add(selectList.get(i).getCompressPath());
                                } else {
                                    loadUrl.add(selectList.get(i).isCut() ? selectList.get(i).getCutPath() : selectList.get(i).getPath());
                                }
                            }
                        }
                        break;
                }
                break;

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_photo;
    }

    private void intoPhoto() {
        // Opens the picker for multi-select with a camera button. Photos are cropped in a fixed
        // 1:1 frame, then compressed into the app's image folder. The selection comes back in
        // onActivityResult under CHOOSE_REQUEST. The limit is the free slots left, e.g. 9 - 6 = 3.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)    //每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)  //多选
                .minSelectNum(1)
                .previewImage(true) //是否可预览图片
                .maxSelectNum(maxSelectNum - photoBeans.size()) //最多选择图片数
                .isCamera(true)   //是否显示拍照按钮
                .imageFormat(".png") //拍照保存图片格式后缀
                .isZoomAnim(true) //图片列表点击 缩放效果
                .sizeMultiplier(0.5f) //glide 加载图片大小
                .setOutputCameraPath(Common.getAppDirImg().getPath()) //自定义拍照保存路径
                .enableCrop(true)  //是否裁剪
                .compress(true) //是否压缩
                .isGif(false) //是否显示gif 图片
                .withAspectRatio(1, 1)  //裁剪比例
                .compressSavePath(Common.getAppDirImg().getPath()) //设置压缩路径
                .freeStyleCropEnabled(false) //裁剪框是否可拖拽
                .circleDimmedLayer(false) //是否圆裁剪
                .showCropFrame(true) //是否显示裁剪矩形边框
                .showCropGrid(true) //是否显示裁剪矩形网格
                .openClickSound(false) //是否开启点击声音
                .selectionMedia(selectList)
                .previewEggs(true)   //预览图片时 是否增强左右滑动图片体验
                .cropCompressQuality(90)  // 裁剪压缩质量
                .minimumCompressSize(100) //小于100kb的图片不压缩
                .synOrAsy(true)  //同步压缩
                .rotateEnabled(false) //裁剪是否可旋转图片
                .scaleEnabled(true)   //裁剪是否可放大缩小图片
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            LogUtils.Loge("进入相册");
            // Without the permission the request goes first, and onRequestPermissionsResult opens
            // the picker once it is granted.
            if (!isCam) {
                requestPhotoPermission();
            } else {
                intoPhoto();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts as granted and flips on the first denial. An empty grantResults array leaves
        // isCam true and opens the picker. The request code is not checked.
        isCam = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                isCam = false;
                ToastUtils.ToastShow("权限获取失败,请先设置权限");
                break;
            }
        }
        if (isCam) {
            intoPhoto();
        }
    }

    private void requestPhotoPermission() {
        // Runtime permissions exist only from Android M on; below it no request is made, so
        // nothing happens on the tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, BASIC_PERMISSION_REQUEST_CODE);
        }
    }


    /**
     * Callback type PhotoAdapter uses to report a tap on the full-screen image.
     */
    public interface OnClickListener {
        void onclick();
    }


    /**
     * Feeds the ViewPager2 one full-screen image per entry of the shared photo list.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewPagerViewHolder> {
        private Context context;
        private List<PhotoBean> photoList;
        private OnClickListener onClickListener;

        public void setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public PhotoAdapter(Context context, List<PhotoBean> photoList) {
            this.context = context;
            this.photoList = photoList;
        }

        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewPagerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
            // Skips binding when the position is past the list end, which can happen while a
            // deletion is still being applied.
            if (photoList.size() > position) {
                // getUrl holds a server URL for loaded photos or a local file path for new picks,
                // and both go to the same loader.
                GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(photoList.get(position).getUrl(), holder.photoImg);
                holder.photoImg.setOnClickListener(v -> {
                    if (this.onClickListener != null) {
                        this.onClickListener.onclick();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Follows the shared list, so a notify after any change keeps the pager in step with
            // the grid.
            return photoList.size();
        }

        class ViewPagerViewHolder extends RecyclerView.ViewHolder {
            ImageView photoImg;

            public ViewPagerViewHolder(@NonNull View itemView) {
                super(itemView);
                // This photoImg is the ImageView inside photo_layout, not the activity's
                // ViewPager2 of the same name.
                photoImg = itemView.findViewById(R.id.photoImg);
            }
        }
    }


}
