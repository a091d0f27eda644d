/*
 * Edits the signed-in user's profile: it fills the views from a UserBean passed in the launching
 * Intent, lets the user change avatar, nickname, gender, signature and birthday, and sends only
 * the changed fields. Each edit stores its new value in a field and sets one of five flags (isImg,
 * isNick, isBir, isSex, isSign), and save() reads those flags. A new avatar first asks the server
 * for an upload slot, sends the file bytes to the returned upload URL and only then calls
 * updateUserInfo; without one, save goes straight to updateUserInfo. Nickname and signature come
 * back from child activities through onActivityResult, and a picked image path reaches the
 * activity through a Handler message. An EventBus subscription, registered in onCreate and removed
 * in onDestroy, refetches the user's photos on the "UPDATE_PHOTO" tag.
 */
package com.nortarex.app.live.activity.home.user.update;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.bean.PhotoBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.TimeUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.BottomAlert.AlertView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * The layout id, ButterKnife binding and root view are supplied to BaseActivity through the
 * overrides below, and the progress dialog calls ShowProDialog and ProDismiss are inherited, since
 * they are not declared here.
 */
public class UpdateUserActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in initBind. Each *Bg view shares its click branch with the matching
     * label in onViewClicked, and userBg shares the avatar branch with userImg.
     */
    @BindView(R.id.userDetailBack)
    ImageView userDetailBack;
    @BindView(R.id.userImg)
    ImageView userImg;
    @BindView(R.id.userNickName)
    TextView userNickName;
    @BindView(R.id.userSexName)
    TextView userSexName;
    @BindView(R.id.userSignName)
    TextView userSignName;
    @BindView(R.id.userBirName)
    TextView userBirName;
    @BindView(R.id.userDetailSave)
    TextView userDetailSave;
    @BindView(R.id.userNickBg)
    TextView userNickBg;
    @BindView(R.id.userBg)
    TextView userBg;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.userSexBg)
    TextView userSexBg;
    @BindView(R.id.userSignBg)
    TextView userSignBg;
    @BindView(R.id.userBirBg)
    TextView userBirBg;
    /**
     * Set to this activity in onCreate before init runs, because init passes it to Glide.
     */
    private Context context;
    /**
     * Has the same value as the nickname request code, but the two never meet: permission results
     * arrive in onRequestPermissionsResult, which ignores the code, and not in onActivityResult.
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 1001;
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * Handled in onActivityResult, which forwards the path of the returned data Uri to the
     * handler, just as a gallery pick is forwarded.
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private Uri pictureUri;
    /**
     * Read from the "userInfo" extra in init. While it is null, onViewClicked answers every tap,
     * including back, with a toast only.
     */
    private UserBean userBean;
    private TimePickerView pvSex;
    /**
     * Built lazily on the first choseBir call and reused afterwards, so the date range and initial
     * selection are fixed at that first opening.
     */
    private TimePickerView pvTime;
    /**
     * bir holds the picked date for display, as "yyyy-MM-dd". uploadBir holds the same date in the
     * "yyyy-MM-dd'T'HH:mm:ss" form sent to the server, e.g. "1995-03-05" and "1995-03-05T..." with
     * the time of day taken from the picked Date.
     */
    private String bir = "";
    private String uploadBir = "";
    /**
     * Pending values sent by updateUserInfo only when the matching flag is set. gender starts as
     * "M" and does not follow userBean's gender, so the flag alone decides whether it is sent.
     */
    private String name = "";
    private String gender = "M";
    private String sign = "";
    /**
     * Passed to PictureSelector as the preselection. Because the field is static it is shared by
     * every instance, and init replaces it with an empty list on each creation.
     */
    private static List<LocalMedia> selectList;
    /**
     * Fixed to Locale.US so the uploaded birthday always uses ASCII digits and this exact pattern,
     * whatever the device locale.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat uploadDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /**
     * Uses the default locale and is only for the text shown in userBirName.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Local file path of the chosen avatar, set by handler message 1 and read by uploadImg when
     * the file is sent.
     */
    private String imgUrl = "";
    //各项信息是否已修改,修改过的才上传;
    private boolean isImg = false;
    private boolean isNick = false;
    private boolean isBir = false;
    private boolean isSex = false;
    private boolean isSign = false;


    /**
     * Registration comes after init, and onDestroy undoes it, so the bus holds this activity only
     * while it is alive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        init();
        //注册事件
        registerEventBus(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_user;
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    /**
     * Returns the bound root layout to the base class.
     */
    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * The result arrives in onRequestPermissionsResult, which opens the gallery only if nothing
     * was denied. Below API 23 there are no runtime requests, and checkSelfPermission reports
     * permissions declared in the manifest as granted, so onViewClicked does not reach this path
     * there.
     */
    private void requestPhotoPermission() {
//Android 6.0申请权限
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    BASIC_PERMISSION_REQUEST_CODE);
        }

    }


    /**
     * All taps go through one guard: if init found no userBean, even the back button only shows a
     * toast. Nickname and signature editing run in child activities started with request codes
     * 1001 and 1002 and seeded with the current values. Their results come back through
     * onActivityResult.
     */
    @OnClick({R.id.userDetailBack, R.id.userNickName, R.id.userImg, R.id.userSexName, R.id.userBirName, R.id.userSignName, R.id.userDetailSave, R.id.userSexBg, R.id.userSignBg, R.id.userBirBg, R.id.userNickBg, R.id.userBg})
    public void onViewClicked(View view) {
        if (EmptyUtils.isEmpty(userBean)) {
            ToastUtils.ToastShow("数据获取失败,请重试进入");
            return;
        }
        switch (view.getId()) {
            case R.id.userDetailBack:
                finish();
                break;
            case R.id.userBg:
            case R.id.userImg:
                //打开相册
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    intoPhoto();
                } else {
                    requestPhotoPermission();
                }
                break;
            case R.id.userNickName:
            case R.id.userNickBg:
                startActivityForResult(new Intent(context, UpdateNameActivity.class).putExtra("name", userBean.getName()), 1001);
                break;
            case R.id.userSexName:
            case R.id.userSexBg:
                //新建对话框选择性别
                choseSex();
                break;
            case R.id.userBirName:
            case R.id.userBirBg:
                //选择生日
                choseBir();
                break;
            case R.id.userSignName:
            case R.id.userSignBg:
                //选择个性签名
                startActivityForResult(new Intent(context, UpdateSignActivity.class).putExtra("sign", userBean.getSignature()), 1002);
                break;
            case R.id.userDetailSave:
                //保存信息
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread. Only the "UPDATE_PHOTO" tag maps to type 0 and refetches the
     * photos, and any other tag falls through both switches and does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageMsg(MessageEvent event) {

        event.getMessage();
        int type = -1;
        switch (event.getTag()) {
            case "UPDATE_PHOTO":
                type = 0;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                //重新获取图片;
                getUserPhoto();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销服务
        registerEventBus(false);
    }

    private void registerEventBus(boolean is_register) {
        if (is_register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The empty if-branch acts as an "anything changed" test: with no flag set, a toast asks the
     * user to edit first and nothing is sent. With an avatar change the order is request upload
     * slot, send bytes, update profile, and each step starts only from the previous step's
     * successful response.
     */
    private void save() {
        if (isSign || isSex || isNick || isBir || isImg) {
        } else {
            ToastUtils.ToastShow("请先修改资料,然后在保存");
            return;
        }
        ShowProDialog(1, "修改中");

        if (isImg) {
            //如果修改吗,图片就先上传;
            APIRequest.getRequestInterface().getUserImgUpload("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "avatar", "png")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody errorBody = jsonObjectResponse.errorBody();
                                JsonObject jsonObject = jsonObjectResponse.body();
                                // The progress dialog is dismissed as soon as this first response
                                // arrives, so the file upload and the profile update that follow
                                // run without it.
                                ProDismiss();
                                if (jsonObject != null) {
                                    JsonObject jsonData = jsonObject.getAsJsonObject("data");
                                    //存储当前图片路径
                                    String downloadUrl = jsonData.get("download_url").getAsString();
                                    // This overwrites the local path that handler message 1 stored
                                    // under "USER_IMG", so updateUserInfo later sends the remote
                                    // download URL as the avatar.
                                    PreferencesUtils.getInstance().savePreferencesStr("USER_IMG", downloadUrl);
                                    uploadImg(jsonData.get("upload_url").getAsString());
                                } else {
                                    // For a non-2xx response Retrofit leaves body() null and puts
                                    // the server text in errorBody, which HttPErrorUtils turns
                                    // into the toast message.
                                    if (errorBody != null) {
                                        //如果为空,返回错误信息
                                        String errorStr = errorBody.string();
                                        String error = HttPErrorUtils.getHttpErrorStr(errorStr);
                                        ToastUtils.ToastShow(error);
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // No new avatar, so the text fields go to the server directly.
            updateUserInfo();
        }


    }


    /**
     * If the extra is missing, init shows a toast and returns with the views unfilled. The later
     * click guard then blocks every action.
     */
    private void init() {
        selectList = new ArrayList<>();
        //获取信息;
        userBean = (UserBean) getIntent().getSerializableExtra("userInfo");
        if (EmptyUtils.isEmpty(userBean)) {
            ToastUtils.ToastShow("数据获取失败,请重试");
            return;
        }
        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), userImg);
        userNickName.setText(userBean.getName());
        // Only "F" shows as female. Any other value, including null, shows as male.
        userSexName.setText("F".equals(userBean.getGender()) ? "女" : "男");
        userSignName.setText(userBean.getSignature());
        if (EmptyUtils.isNotEmpty(userBean.getBirthday())) {
            userBirName.setText(TimeUtils.getYearDateDaytime(userBean.getBirthday()));
        } else {
            // The placeholder is display text only: bir, uploadBir and isBir stay untouched, so
            // nothing is sent unless a date is picked.
            userBirName.setText("2000-01-01");
        }

    }


    /**
     * The data array is parsed into PhotoBean objects with Gson. observeOn is written before
     * subscribeOn, but subscribeOn still moves the request to the io scheduler wherever it
     * appears, and observeOn still delivers onNext on the main thread.
     */
    private void getUserPhoto() {
        //根据用户id,获取用户相册;
        APIRequest.getRequestInterface().getUserPhoto("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(userBean.getId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                //返回的数组
                                JsonArray jsonArray = jsonObject.getAsJsonArray("data");
                                List<PhotoBean> photoBeanList = new ArrayList<>();
                                for (JsonElement element : jsonArray) {
                                    PhotoBean photoBean = new Gson().fromJson(element, PhotoBean.class);
                                    photoBeanList.add(photoBean);
                                }
                            } else {
                                if (errorBody != null) {
                                    //如果为空,返回错误信息
                                    String errorStr = errorBody.string();
                                    String error = HttPErrorUtils.getHttpErrorStr(errorStr);
                                    ToastUtils.ToastShow(error);
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only the base ErrorObserver handling runs.
                        super.onError(t);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 从相册选择或拍照
     */
    private void intoPhoto() {
        // Single-image mode with a fixed 1:1 crop. Camera shots and compressed files are written
        // under Common.getAppDirImg(), and the result comes back to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath(Common.getAppDirImg().getPath())
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .isGif(false)// 是否显示gif图片
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .compressSavePath(Common.getAppDirImg().getPath())//压缩图片保存地址
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }

    /**
     * Reads the whole file at imgUrl into memory, sends it as the request body to the upload URL
     * and, only on a 2xx reply, calls updateUserInfo. On failure none of the pending text changes
     * are saved either, and the flags stay set, so tapping save again retries from the upload slot
     * request.
     */
    private void uploadImg(String uploadUrl) {

        try {
            File file = new File(imgUrl);
            LogUtils.Loge(file.exists() + "   " + file.getName() + "   " + file.getAbsoluteFile());
            byte[] data;
            try (InputStream fis = new FileInputStream(file)) {
                // For a local file, available() gives the remaining byte count, so the array holds
                // the whole image. read may return fewer bytes than asked, so the loop keeps
                // filling from offset. For example, a 204800-byte file read in chunks of 65536
                // ends with offset 204800. A -1 return stops early and leaves the rest of the
                // array zero.
                data = new byte[fis.available()];  //实例化字节数组，数组长度为图片长度
                int offset = 0;
                while (offset < data.length) {            //循环读取内容
                    int count = fis.read(data, offset, data.length - offset);
                    if (count == -1) {
                        break;
                    }
                    offset += count;
                }
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse(""), data);
            APIRequest.getRequestInterface().uploadUserImg(uploadUrl, requestBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            //上传完成,修改信息图片
                            if (!responseBodyResponse.isSuccessful()) {
                                ToastUtils.ToastShow("上传失败");
                                return;
                            }
                            updateUserInfo();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (FileNotFoundException e) {

            e.printStackTrace();
            ToastUtils.ToastShow("图片不存在,上传失败");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.ToastShow("上传失败");
        }
    }

    /**
     * 选择性别
     */
    private void choseSex() {
        new AlertView.Builder().setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择操作")
                .setOthers(new String[]{"男", "女"})
                .setOnItemClickListener((o, position) -> {
                    //修改性别
                    gender = position == 0 ? "M" : "F";
                    userSexName.setText(position == 0 ? "男" : "女");
                    isSex = true;
                })
                .build()
                .setCancelable(true)
                .show();
    }

    /**
     * The first call seeds the picker from the stored birthday, parsed by TimeUtil. If parsing
     * fails the calendar stays on today. The range runs from 1 Jan 1900 to today, and Calendar
     * months are zero-based: a birthday of 5 March 1995 gives month 2, so selectedDate.set(1995,
     * 2, 5).
     */
    private void choseBir() {

        if (pvTime == null) {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            Calendar selectedDate = Calendar.getInstance();
            //用户设置好初始日期
            Date currentDate = TimeUtil.getDateFromFormatString(userBean.getBirthday());
            Calendar calendar = Calendar.getInstance();
            if (currentDate != null) {
                calendar.setTime(currentDate);
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            //起始时间
            startDate.set(1900, 0, 1);
            selectedDate.set(year, month, day);
            //终止时间
            endDate = Calendar.getInstance();
            endDate.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DATE));
            // The callback formats the same Date twice, once for display and once for upload, and
            // marks the birthday as changed.
            pvTime = new TimePickerBuilder(context, (date, v) -> {//选中事件回调
                bir = sdf.format(date);
                uploadBir = uploadDate.format(date);
                userBirName.setText(bir);
                isBir = true;
            })
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .build();

        }
        pvTime.show();
    }

    /**
     * requestCode is not checked, because this activity requests only the storage permissions. One
     * denial shows a toast and opens the app's settings page. If grantResults is empty, for
     * example when the request was interrupted, the loop does nothing and the picker opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtils.ToastShow("权限获取失败,请先设置权限");
                goToSetting();
                return;
            }
        }
        // 获取存储权限成功
        intoPhoto();
    }

    /**
     * The "package:" URI built from this app's package name makes the system open this app's
     * details page, where the user can grant permissions by hand.
     */
    public void goToSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Shows up to four photo URLs in square cells, each a quarter of the display width on a side.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewPagerViewHolder> {
        private Context context;
        private List<String> photoList;

        class ViewPagerViewHolder extends RecyclerView.ViewHolder {
            ImageView photoImg;
            ConstraintLayout conss;

            public ViewPagerViewHolder(@NonNull View itemView) {
                super(itemView);
                photoImg = itemView.findViewById(R.id.photoImg);
                conss = itemView.findViewById(R.id.conss);
                ViewGroup.LayoutParams params = conss.getLayoutParams();
                // Width and height use the same value, so each cell is square. For example, a
                // 1080-pixel-wide display gives 270 by 270 pixels.
                params.height = (int) (BaseUtils.getDisplayWidth() * 0.25);
                params.width = (int) (BaseUtils.getDisplayWidth() * 0.25);
                conss.setLayoutParams(params);
            }
        }

        public PhotoAdapter(Context context, List<String> photoList) {
            this.context = context;
            this.photoList = photoList;
        }

        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewPagerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_layout_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewPagerViewHolder holder, int position) {
            // A position past the end of the list is skipped rather than throwing.
            if (photoList.size() > position) {
                GlideUtils.getGlideUtils().glideLoadToUrlNormal(photoList.get(position), holder.photoImg);
            }
        }

        @Override
        public int getItemCount() {
            // Caps the grid at four items even when photoList holds more.
            return photoList.size() <= 4 ? photoList.size() : 4;
        }
    }

    /**
     * The child activities must reply with a result code equal to the request code (1001 for
     * nickname, 1002 for signature) and the extra "nickName" or "signStr". RESULT_OK is -1, so the
     * picture block below never matches those two replies.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        //传递昵称
        if (requestCode == 1001 && resultCode == 1001) {
            String nickStr = data.getStringExtra("nickName");
            userNickName.setText(nickStr);
            isNick = true;
            //当前用户信息
            userBean.setName(nickStr);
            name = nickStr;
        }//传递签名
        else if (requestCode == 1002 && resultCode == 1002) {
            String signStr = data.getStringExtra("signStr");
            userSignName.setText(signStr);
            userBean.setSignature(signStr);
            isSign = true;
            sign = signStr;
        }
        if (resultCode == RESULT_OK) {
            // 拍照返回
            switch (requestCode) {
                case PHOTO_REQUEST_CUT:// 结果
                    Uri uri = data.getData();
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("url", uri.getPath());
                    message.setData(bundle);
                    handler.sendMessage(message);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // This local list shadows the static selectList field. Only the first item is
                    // used, since the picker runs in single mode.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回多种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    String path;
                    LocalMedia media = selectList.get(0);
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else if (media.isCut()) {
                        path = media.getCutPath();
                    } else {
                        path = media.getPath();
                    }
                    // The path goes to the handler rather than being applied inline, so the view
                    // update runs in a later main-loop pass after onActivityResult returns.
                    Message message2 = new Message();
                    message2.what = 1;
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("url", path);
                    message2.setData(bundle2);
                    handler.sendMessage(message2);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity, the
     * main thread, so handleMessage can touch views. Every message first dismisses the progress
     * dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProDismiss();
            switch (msg.what) {
                case 1:// 选择图片完毕
                    String url = msg.getData().getString("url");
                    // 保存文件后需要将地址保存
                    PreferencesUtils.getInstance().savePreferencesStr("USER_IMG", url);
                    Glide.with(MyApplication.getContext()).load("file://" + url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(userImg);
                    imgUrl = url;
                    isImg = true;
                    break;
                case 2:
                    ToastUtils.ToastShow("上传失败");
                    break;
                case 3:
                    // Expects a serialized HashMap under "str" holding the key "imgName".
                    Map<String, String> str = (HashMap<String, String>) msg.getData().getSerializable("str");
                    PreferencesUtils.getInstance().savePreferencesStr("USER_IMG", str.get("imgName"));
                    ToastUtils.ToastShow("上传成功");
                    break;
                case -1:
                    ToastUtils.ToastShow("图片不存在,上传失败");
                default:
                    break;
            }
        }

    };

    /**
     * Builds the request map only from keys whose flag is set. When isImg is set, "USER_IMG"
     * already holds the download_url, because the only calls to this method with isImg set come
     * from uploadImg after a successful upload. The user id is read from preferences, not from
     * userBean.
     */
    private void updateUserInfo() {
        Map<String, String> params = new HashMap<>();
        if (isImg) {
            // 上传头像地址
            params.put("avatar", PreferencesUtils.getInstance().getPreferenceStr("USER_IMG"));
        }
        if (isBir) {
            params.put("birthday", uploadBir);
        }
        if (isNick) {
            params.put("name", name);
        }
        if (isSex) {
            params.put("gender", gender);
        }
        if (isSign) {
            params.put("signature", sign);
        }
        APIRequest.getRequestInterface().updateUserInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                PreferencesUtils.getInstance().getPreferenceStr("USER_ID"), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            ProDismiss();
                            if (jsonObject != null) {
                                //修改成功;
                                setResult(1001);
                                finish();
                            } else {
                                if (errorBody != null) {
                                    //如果为空,返回错误信息
                                    String errorStr = errorBody.string();
                                    String error = HttPErrorUtils.getHttpErrorStr(errorStr);
                                    ToastUtils.ToastShow(error);
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


}
