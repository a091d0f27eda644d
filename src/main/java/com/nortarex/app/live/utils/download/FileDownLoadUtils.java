/*
 * Downloads files into the app's SVGA directory and reports progress, failure and success to one
 * shared DownLoadInterface. The single shared instance walks a GiftBean list in order.
 * setGiftBeans calls downFile, which requests the entry at downPosition. Once
 * writeResponseBodyToDisk has written the body, or found the file already on disk, it increments
 * downPosition and calls downFile again, so after a success the next request starts only when the
 * previous write is done. The one-off downFile(url, fileName, listener) writes without advancing
 * the list, and both paths share the listener, downPosition and cancelUpdate.
 */
package com.nortarex.app.live.utils.download;

import com.nortarex.app.live.bean.GiftBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.ThreadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FileDownLoadUtils {

    /**
     * progress is a whole percent of the body's content length; downLoadSize is the bytes written
     * so far in KiB, rounded half-up, so 1536 bytes gives 2.
     */
    public interface DownLoadInterface {
        void OnDownLoadingProgress(int progress, int downLoadSize);

        void OnDownLoadingFail(String str);

        void OnDownLoadingSuccess();
    }

    private DownLoadInterface downLoadInterface;
    private List<GiftBean> giftBeans;
    /**
     * Checked before every read in the write loop; once true, the loop stops without a success
     * callback and without moving to the next entry.
     */
    private boolean cancelUpdate = false;
    /**
     * Index into giftBeans of the entry being fetched; it is reset to 0 only when downFile runs
     * past the last entry.
     */
    private int downPosition = 0;

    private FileDownLoadUtils() {
    }
    private static AtomicReference<FileDownLoadUtils> atomicReference = new AtomicReference<>();

    public static FileDownLoadUtils getFileDownLoadUtils() {
        if (atomicReference.get() == null) {
            atomicReference.set(new FileDownLoadUtils());
        }
        return atomicReference.get();
    }

    public void setDownLoadInterface(DownLoadInterface downLoadInterface) {
        this.downLoadInterface = downLoadInterface;
    }

    /**
     * downPosition is not reset here, so a new list starts at whatever index the previous chain
     * had reached.
     */
    public void setGiftBeans(List<GiftBean> giftBeans) {
        this.giftBeans = giftBeans;
        downFile();
    }

    /**
     * Fetches the entry at downPosition and writes the body on a background thread. A failed
     * request is reported to the listener and the chain moves on to the next entry.
     */
    private synchronized void downFile() {
        try {
            if (EmptyUtils.isEmpty(giftBeans) || EmptyUtils.isEmpty(giftBeans.size())) {
                return;
            }
            // Ends the chain after the last entry: with three entries, finishing the third makes
            // downPosition 3, which resets it to 0 for the next list.
            if (downPosition >= giftBeans.size()) {
                downPosition = 0;
                return;
            }
            GiftBean giftBean = giftBeans.get(downPosition);
            String url = giftBean.getUrl();
            String fileName = giftBean.getName();
            APIRequest.getRequestInterface().download2(url).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A response without a body, such as a non-success HTTP status in Retrofit, is
                    // handled like a network error so it is reported and skipped.
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The write is moved off the callback thread; the chain continues from inside
                    // writeResponseBodyToDisk, not here.
                    ThreadUtils.runInThread(() -> writeResponseBodyToDisk(response.body(), fileName, true));
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (null != downLoadInterface) {
                        downLoadInterface.OnDownLoadingFail(t.getMessage());
                    }
                    // Skipping the failed entry keeps one bad URL from stopping the rest of the
                    // list.
                    downPosition++;
                    downFile();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the entry at downPosition through the Rx download call, with onNext delivered on the
     * main thread and the write handed to another thread; autoDown is true, so a finished write
     * continues the chain through downFile.
     */
    private synchronized void downFileSync() {
        try {
            if (EmptyUtils.isEmpty(giftBeans) || EmptyUtils.isEmpty(giftBeans.size())) {
                return;
            }
            if (downPosition > giftBeans.size()) {
                return;
            }
            GiftBean giftBean = giftBeans.get(downPosition);
            String url = giftBean.getUrl();
            String fileName = giftBean.getName();
            APIRequest.getRequestInterface().download(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            ThreadUtils.runInThread(() -> writeResponseBodyToDisk(responseBody, fileName, true));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the shared listener. autoDown is false, so finishing this file leaves downPosition
     * and the giftBeans chain untouched.
     */
    public void downFile(String url, String fileName, DownLoadInterface downLoadInterface) {
        this.downLoadInterface = downLoadInterface;
        APIRequest.getRequestInterface().download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        ThreadUtils.runInThread(() -> writeResponseBodyToDisk(responseBody, fileName, false));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Compares canonical paths so a name such as "../x" that resolves outside dir fails; the
     * appended separator stops a sibling such as "/a/svga2" from matching base "/a/svga". An
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    //写入到本地路径
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName, boolean autoDown) {
        //路径
        String saveDir = Common.getAppDirSVGA().getPath();
        File downloadFile = new File(saveDir, fileName);
        // A rejected name closes the body and returns without a listener call and without
        // advancing, so the list chain stops here.
        if (!isInsideDir(new File(saveDir), downloadFile)) {
            if (body != null) {
                body.close();
            }
            return false;
        }
        //如果文件存在就不再下载
        if (downloadFile.exists()) {
            // An existing file counts as done: the listener gets success with no progress calls,
            // and the list still advances.
            if (null != downLoadInterface) {
                downLoadInterface.OnDownLoadingSuccess();
            }
            if (body != null) {
                body.close();
            }
            if (autoDown) {
                downPosition++;
                downFile();
            }
            return true;
        }
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;

        try {
            long total = body.contentLength();
            long progress = 0;
            is = body.byteStream();
            fos = new FileOutputStream(downloadFile);
            BigDecimal bignum = new BigDecimal(1024);
            BigDecimal totallength = new BigDecimal(total);
            // Total size in KiB rounded half-up, for example 2560 bytes gives 2.5 and then 3.
            int totalSize = totallength.divide(bignum, BigDecimal.ROUND_HALF_UP).setScale(0).intValue();
            // Reads up to 4096 bytes at a time until end of stream or until cancelUpdate is set.
            while (!cancelUpdate) {
                len = is.read(buf);
                if (len == -1) {
                    //下载完成
                    if (autoDown) {
                        // The next entry is requested before the listener hears of this success.
                        downPosition++;
                        downFile();
                    }
                    if (null != downLoadInterface) {
                        downLoadInterface.OnDownLoadingSuccess();
                    }
                    break;
                }
                //下载中
                fos.write(buf, 0, len);
                progress += len;
                // Truncated percent: 4096 of 10000 bytes gives 40.96, reported as 40.
                int ratio = (int) (float) (progress * 100.0 / total);
                int downSize = new BigDecimal(progress).divide(bignum, BigDecimal.ROUND_HALF_UP).setScale(0).intValue();
                if (null != downLoadInterface) {
                    downLoadInterface.OnDownLoadingProgress(ratio, downSize);
                }
            }
            // A cancelled loop also reaches here and returns true, leaving the bytes written so
            // far in the file.
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removing the partial file stops a later attempt from taking it as complete at the
            // exists check; the list does not advance after an exception.
            downloadFile.delete();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // an error response has no body
            if (body != null) {
                body.close();
            }
        }
    }
}
