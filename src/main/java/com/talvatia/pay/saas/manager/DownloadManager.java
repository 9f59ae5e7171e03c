/*
 * Wraps the FileDownloader library into one process-wide downloader. Each added file becomes a
 * task in a single queue set, and one shared listener forwards its start, progress and end events
 * to the registered OnDownloadListener. downloadList maps each task tag to its DownloadBean so
 * that events can report their file. It also rejects a second add of an id that is still in
 * flight, and entries leave it on completion or error. init must run before addDownload, which
 * does nothing while the queue set is null. When the task tagged with the customer-image key
 * completes, every registered ImageDownloadListener is notified.
 */
package com.talvatia.pay.saas.manager;

import android.content.Context;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.listener.OnDownloadListener;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载管理类
 */
public class DownloadManager {
    private static DownloadManager instance = new DownloadManager();
    /**
     * Null until init runs.
     */
    private FileDownloadQueueSet queueSet;
    private OnDownloadListener onDownloadListener;
    private static final String TAG = "DownloadManager";

    /**
     * 缓存下载队列
     */
    private LinkedHashMap<String,DownloadBean> downloadList=new LinkedHashMap();

    /** 已下载图片的通知监听器（线程安全） */
    private final CopyOnWriteArrayList<ImageDownloadListener> imageListeners = new CopyOnWriteArrayList<>();

    /**
     * 添加图片下载监听，下载成功后通知
     */
    public void addImageDownloadListener(ImageDownloadListener listener) {
        // addIfAbsent keeps one listener from being registered twice, so it gets one notification
        // per completed image.
        imageListeners.addIfAbsent(listener);
    }

    /**
     * 移除图片下载监听，由监听方自行管理注册/注销时机，避免泄漏
     */
    public void removeImageDownloadListener(ImageDownloadListener listener) {
        imageListeners.remove(listener);
    }

    /**
     * 添加下载listener,通用版
     */
    private FileDownloadListener downloadListener = new FileDownloadListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        // The bean is found by task tag, which addDownload sets to the bean's downloadId.
        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            if(onDownloadListener!=null){
                onDownloadListener.onDownloadStart(downloadList.get(task.getTag()));
            }

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if(onDownloadListener!=null){
                // Total bytes come before bytes so far. Updates are throttled to at most one every
                // 600 ms by init.
                onDownloadListener.onDownloadProgress(downloadList.get(task.getTag()),totalBytes,soFarBytes);
            }
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {

        }

        @Override
        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            if(onDownloadListener!=null){
                onDownloadListener.onDownloadEnd(downloadList.get(task.getTag()),true,I18nUtils.getString(R.string.xia_zai_cheng_gong));
            }
            XLog.i (task.getTag()+" "+task.getUrl()+" 下载成功 ");
            // Removed after the listener call so the callback still receives the bean; the same id
            // can then be added again.
            downloadList.remove(task.getTag());
            // Only the custImage tag notifies image listeners, and CopyOnWriteArrayList lets a
            // listener unregister during this loop.
            if(FieldKey.custImage.key.equals(task.getTag())){
                for (ImageDownloadListener listener : imageListeners) {
                    listener.onImageDownloaded(FieldKey.custImage.key);
                }
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if(onDownloadListener!=null){
                // The failure text has the exception message appended.
                onDownloadListener.onDownloadEnd(downloadList.get(task.getTag()),false,I18nUtils.getString(R.string.xia_zai_shi_bai_iyuan_yin_b)+e.getMessage());
            }
            XLog.e (task.getUrl()+" 下载失败!",e);
            // Removing the entry lets a failed id be queued again.
            downloadList.remove(task.getTag());
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }
    };

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * 初始化下载器
     * @param context
     */
    public void init(Context context){
        // The library must be set up before the queue set that carries the shared listener is
        // built.
        FileDownloader.setup(context);
        queueSet = new FileDownloadQueueSet(downloadListener);
        // With no automatic retries, a failed task goes straight to error.
        queueSet.setAutoRetryTimes(0);
        // Each task added in addDownload sets force re-download to true on its own.
        queueSet.setForceReDownload(false);
        queueSet.setCallbackProgressMinInterval(600);
    }


    /**
     * 退出，解绑下载服务
     */
    public void exit(){
        try{
            // Any failure while unbinding is printed and swallowed, so exit never throws.
            FileDownloader.getImpl().unBindService();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 开始下载
     */
    public void start(){
        queueSet.start();
    }

    /**
     * 暂停下载
     */
    public void stop(){
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * 清理所有数据
     */
    public void clear(){
        FileDownloader.getImpl().clearAllTaskData();
    }

    /**
     * 添加下载任务
     */
    public void addDownload(DownloadBean downloadBean){
        if(queueSet!=null){
            // A duplicate downloadId returns without queuing anything until the earlier task
            // completes or fails.
            if(downloadList.containsKey(downloadBean.downloadId)){
                return;
            }
            // Registered before the task starts so that every callback can look the bean up by
            // tag.
            downloadList.put(downloadBean.downloadId,downloadBean);
            /**配置下载信息*/
            BaseDownloadTask task = FileDownloader.getImpl().create(downloadBean.url)
                    .setPath(downloadBean.getSavePath()).setForceReDownload(true)
                    .setTag(downloadBean.downloadId);
            /**顺序执行下载*/
            queueSet.downloadSequentially(task);
            /**开始下载*/
            queueSet.start();
        }
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }


    /**
     * 构建下载对象，并启动下载
     * @param url
     * @param fullfilename
     */
    public void addDownloadBean(String url,String fullfilename,String savePath){
        // File paths are set up on first use if that has not happened yet.
        if(FileUtils.shopPicParent==null){
            //用于初始化文件路径信息
            FileUtils.initFilePath();
        }
        XLog.d("DownloadManager下载开始 url="+url+" fileName="+fullfilename+" savePath="+savePath);
        // A null or empty url or savePath ends the request with only a log line.
        if(url==null||url.length()<1||savePath==null||savePath.length()<1){
            XLog.d("DownloadManager 下载的信息为空,终止下载请求");
            return;
        }
        // fullfilename serves as the id, so a second request for the same name is ignored while
        // the first is in flight, even with a different url.
        if(downloadList.containsKey(fullfilename)){
            return;
        }
        // Any existing file with that name in savePath is deleted before the new download is
        // queued.
        FileUtils.deleteFile(new File(savePath,fullfilename));

        DownloadBean bean=new DownloadBean();
        bean.setDownloadId(fullfilename);
        bean.setUrl(url);
        bean.setFileName(fullfilename);
        bean.setDirPath(savePath);
        addDownload(bean);

    }

    /**
     * 单个下载信息类
     */
    public static class DownloadBean{
        /**保证唯一性*/
        private String downloadId ;
        //地址
        private String url;


        //下载保存的目录
        private String dirPath;
        //名称
        private String fileName;


        public DownloadBean() {
            // The default id is the current time in milliseconds as a string; addDownloadBean
            // replaces it with the file name.
            this.downloadId = System.currentTimeMillis()+"";
        }

        public DownloadBean(String downloadId, String url, String dirPath) {
            this.downloadId = System.currentTimeMillis()+"";
            // The given downloadId replaces the timestamp id set on the line above.
            this.downloadId = downloadId;
            this.url = url;
            this.dirPath = dirPath;
        }

        public DownloadBean(String downloadId, String url, String dirPath, String fileName) {
            this.downloadId = System.currentTimeMillis()+"";
            // The given downloadId replaces the timestamp id set on the line above.
            this.downloadId = downloadId;
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setDirPath(String dirPath) {
            this.dirPath = dirPath;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getDownloadId() {
            return downloadId;
        }

        public void setDownloadId(String downloadId) {
            this.downloadId = downloadId;
        }

        public String getUrl() {
            return url;
        }

        public String getDirPath() {
            return dirPath;
        }

        public String getFileName() {
            return fileName;
        }

        public String getSavePath() {
            // When fileName is unset, it is taken from the url through FileUtils and stored in the
            // field. For example, dirPath "/a" with file "b.png" gives "/a" + separator + "b.png".
            if(this.fileName==null){
                this.fileName=FileUtils.getFileName(url);
            }
            //最终文件的保存路径   dirPath+"/"+fileName
            return dirPath+ File.separator+fileName;
        }
    }

    /** 图片下载成功通知 */
    public interface ImageDownloadListener {
        /**
         * Called with the custImage key after that download completes.
         */
        void onImageDownloaded(String imageKey);
    }
}
