package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.DownloadException;
import cn.jpush.android.data.AppDownloadInfo;
import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.data.ResourceDownloadInfo;
import cn.jpush.android.util.ConnectionUtil;
import cn.jpush.android.util.FileUtils;
import cn.jpush.android.util.FileVerifier;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PathUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * DownloadTask，下载处理类，具体执行下载时执行。
 */
public final class DownloadTask {
    
    public boolean cancelled = false; //是否取消下载
    
    private Bundle savedState; //下载文件处理状态值的保存
    TaskHandler handler = null; //下载用进度处理器
    long downloadedBytes = 0; //下载的数量
    long totalBytes = 0; //总长度
    
    public static boolean running = true; //全局下载开关，为false时所有下载停止
    
    //计算下载的ChunkSize
    private static int computeChunkSize(long contentLength) {
        long m = contentLength / (1024 * 1024 * 10);
        int count = 1;
        if(m < 1) {
            count = 10;
        } else if(m > 5) { 
            count = 50;
        } else {
            count = (int)(m * 10);
        }
        return (int)(count * 1.1);
    }
    
    public DownloadTask(Context context, DownloadInfo downloadInfo, final Bundle bundle, DownloadListener listener, int chunkSize) {

        Logger.verbose();
        this.cancelled = false;
        this.savedState = bundle;

        handler = new TaskHandler(this, context.getMainLooper(), listener);
        handler.sendEmptyMessageDelayed(0, 2000);

        for (int failedTimes = 0; running;) {
            
            if (cancelled) {
                Logger.info();
                handler.removeCallbacksAndMessages(null);
                listener.onDownloadFinished(1);
                return;
            }
            
            if (downloadInfo.retryTimes == 0) {
                Logger.warn();
                if (listener != null) {
                    cancelled = true;
                    DownloadService.downloadingInfos.remove(downloadInfo);
                    handler.removeCallbacksAndMessages(null);
                    listener.onDownloadFinished(2);
                }
                return;
            }
            if (failedTimes >= 3) {
                Logger.warn();
                if (listener != null) {
                    cancelled = true;
                    DownloadService.downloadingInfos.remove(downloadInfo);
                    handler.removeCallbacksAndMessages(null);
                    listener.onDownloadFinished(2);
                }
                return;
            }
            
            int result = doDownload(context, listener, downloadInfo);
            downloadInfo.retryTimes = downloadInfo.retryTimes - 1;
            if (result == DOWNLOAD_FILE_FAILED_DEFAULT) {
                new StringBuilder(strings[17]).append(downloadInfo.retryTimes);
                Logger.debug();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ie) {
                    
                }
            } else if (result == DOWNLOAD_FILE_FAILED_RANGE_INVALID) {
                new StringBuilder(strings[18]).append(downloadInfo.retryTimes);
                Logger.debug();
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ie) {
                    
                }
            } else if (result == DOWNLOAD_FILE_FAILED_VERIFY) {
                new StringBuilder(strings[19]).append(downloadInfo.retryTimes);
                Logger.debug();
                failedTimes++;
            } else if (result == DOWNLOAD_FILE_FAILED_NOT_FOUND) {
                cancelled = true;
                DownloadService.downloadingInfos.remove(downloadInfo);
                handler.removeCallbacksAndMessages(null);
                listener.onDownloadFinished(3);
                return;
            } else if (result == DOWNLOAD_FILE_SUCCESS) {
                Logger.debug();
                handler.removeCallbacksAndMessages(null);
                cancelled = true;
                return;
            } else {
                Logger.debug();
                cancelled = true;
                DownloadService.downloadingInfos.remove(downloadInfo);
                handler.removeCallbacksAndMessages(null);
                listener.onDownloadFinished(2);
                return ;
            }
        }
        Logger.info();
        handler.removeCallbacksAndMessages(null);
        cancelled = true;
        listener.onDownloadFinished(1);
    }

    private int doDownload(Context context, DownloadListener listener, DownloadInfo downloadInfo) {
        
        //下载的结果
        int downloadResult = DOWNLOAD_FILE_SUCCESS;
        
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        
        //取得下载路径
        String url = downloadInfo.getUrl();
        //取得摘要值
        String sha1 = "";
        if (downloadInfo.isAppDownload()) {
            sha1 = ((AppDownloadInfo) downloadInfo).checksum;
            if (sha1 == null || "".equals(sha1)) {
                sha1 = null;
            } else {
                sha1 = sha1.trim();
            }
        } else if (downloadInfo.isResourceDownload()) {
            sha1 = ((ResourceDownloadInfo) downloadInfo).checksum;
            if (sha1 == null || "".equals(sha1)) {
                sha1 = null;
            } else {
                sha1 = sha1.trim();
            }
        }
        //取得文件系统保存文件夹路径和文件名
        String destDirPath = "";
        String destFileName = "";

        if (downloadInfo.isAppDownload()) {
            destDirPath = PathUtil.getAppDownloadDir(context);
            destFileName = downloadInfo.id + strings[3];
        } else if (downloadInfo.isResourceDownload()) {
            destDirPath = PathUtil.getResourceDir(context);
            destFileName = downloadInfo.id;
        } else if (downloadInfo.isFileDownload()) {
            destDirPath = PathUtil.getFileDir(context, downloadInfo.id);
            destFileName = downloadInfo.id + FileUtils.getFileExtension(downloadInfo.getUrl());
        }
        
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(destDirPath) || TextUtils.isEmpty(destFileName)) {
            new StringBuilder(strings[7]).append(url).append(strings[9]).append(destDirPath).append(strings[8]).append(destFileName);
            Logger.error();
            return DOWNLOAD_FILE_FAILED_OTHER;
        }
        
        new StringBuilder(strings[6]).append(url).append(strings[1]).append(destDirPath).append(strings[5]).append(destFileName);
        Logger.info();
        //如果文件夹不存在，作成无论如何也要确保文件夹存在
        File mkdirFile = new File(destDirPath);
        if(!mkdirFile.isDirectory()){
            mkdirFile.mkdirs();
        }
        
        //从savedState中取得下载的文件大小
        long downloadedFileLength = 0;
        long savedLength = savedState.getLong(url, -1);
        if (savedLength > 0) {

            Logger.info();
            // 已保存文件总长度，断点续传
            File destFile = new File(destDirPath, destFileName);
            if (destFile.exists()) {
                Logger.verbose();
                downloadedFileLength = destFile.length();
            } else {
                //文件不存在则新建
                Logger.verbose();
                try {
                    destFile.createNewFile();
                } catch (IOException e) {
                    Logger.fatalError();
                    return DOWNLOAD_FILE_FAILED_OTHER;
                }
            }

            new StringBuilder(strings[4]).append(downloadedFileLength);
            Logger.info();
            
            if (downloadInfo.retryTimes == -1) {
                Logger.debug();
                downloadInfo.retryTimes = computeChunkSize(savedLength);
            }
            
            connection = openConnection(url, downloadedFileLength);
            if (connection == null) {
                return DOWNLOAD_FILE_FAILED_OTHER;
            }
            try {
                int status = connection.getResponseCode();
                inputStream = status < 400 ? connection.getInputStream() : null;
                if (inputStream != null || status >= 400) {
                    // 206表示断点续传已被服务器端确认
                    if (status != 200 && status != 206) {
                        if (status == 416) {
                            Logger.error();
                            savedState.remove(url);
                            if (!destFile.delete()) {
                                Logger.error();
                            }
                            downloadResult = DOWNLOAD_FILE_FAILED_RANGE_INVALID;
                        } else if(status == 404){
                            new StringBuilder(strings[12]).append(url);
                            Logger.debug();
                            downloadResult = DOWNLOAD_FILE_FAILED_NOT_FOUND;
                        } else {
                            new StringBuilder(strings[0]).append(status);
                            Logger.warn();
                            downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                        }
                    } else {
                        long length = downloadedFileLength + getContentLength(connection);
                        if (length != savedLength) {
                            Logger.error();
                            savedState.remove(url);
                            if (!destFile.delete()) {
                                Logger.error();
                            }
                            downloadResult = DOWNLOAD_FILE_FAILED_RANGE_INVALID;
                        } else {
                            bufferedInputStream = new BufferedInputStream(
                                    inputStream);
                            outputStream = new FileOutputStream(destFile, true);
                            bufferedOutputStream = new BufferedOutputStream(outputStream);
                            byte[] buffer = new byte[1024];
                            int readLength = 0;
                            while ((readLength = bufferedInputStream.read(buffer)) != -1) {
                                if (cancelled) {
                                    Logger.warn();
                                    throw new DownloadException(strings[10]);
                                }
                                bufferedOutputStream.write(buffer, 0, readLength);
                                downloadedFileLength += readLength;
                                downloadedBytes = downloadedFileLength;
                                totalBytes = savedLength;
                            }
                            bufferedOutputStream.flush();
                            Logger.debug();

                            if (destFile == null
                                    || destFile.length() != savedLength
                                    || !FileVerifier.verify(sha1, destFile)) {
                                Logger.warn();
                                downloadResult = DOWNLOAD_FILE_FAILED_VERIFY;
                                if (!destFile.delete()) {
                                    Logger.error();
                                    downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                                }
                            } else {
                                //保存完毕后，删除进度数据，再确认一下，保险起见
                                savedState.remove(url);
                                downloadResult = DOWNLOAD_FILE_SUCCESS;

                                if (listener != null) {
                                    listener.onDownloadSucceeded(destFile.getAbsolutePath(), false);
                                }
                            }
                        }
                    }
                } else {
                    Logger.warn();
                    downloadResult = DOWNLOAD_FILE_FAILED_RANGE_INVALID;
                }
            } catch (NumberFormatException nfe) {
                Logger.fatalError();
                downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
            } catch (ProtocolException pe) {
                Logger.fatalError();
                downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
            } catch (IllegalStateException ise) {
                Logger.fatalError();
                downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
            } catch (FileNotFoundException fnfe) {
                Logger.fatalError();
                downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
            } catch (IOException ie) {
                Logger.ioError();
                downloadResult = DOWNLOAD_FILE_FAILED_DEFAULT;
            } catch (DownloadException e) {
                Logger.downloadError();
                downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
            } finally {
                closeQuietly(inputStream, bufferedInputStream,
                        outputStream, bufferedOutputStream, connection);
            }
        } else {
            // 没有保存的文件长度
            File destFile = new File(destDirPath, destFileName);
            if (destFile.exists() && destFile.length() > 0){
                //文件已存在，校验长度和摘要
                connection = openConnection(url, -1);
                if (connection == null) {
                    return DOWNLOAD_FILE_FAILED_OTHER;
                }
                try {
                    inputStream = connection.getInputStream();
                    long fileLength = getContentLength(connection);
                    if ((destFile.length() != fileLength)
                            || !FileVerifier.verify(sha1, destFile)) {
                        new StringBuilder(strings[11]).append(destFile.length()).append(strings[2]).append(fileLength);
                        Logger.info();
                        if (!destFile.delete()) {
                            Logger.error();
                            downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                        } else {
                            downloadResult = DOWNLOAD_FILE_FAILED_VERIFY;
                        }
                    } else {
                        Logger.debug();
                        downloadResult = DOWNLOAD_FILE_SUCCESS;
                        if (listener != null) {
                            listener.onDownloadSucceeded(destFile.getAbsolutePath(), true);
                        }
                    }
                } catch (NumberFormatException nfe) {
                    Logger.fatalError();
                    downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                } catch (ProtocolException pe) {
                    Logger.fatalError();
                    downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                } catch (IOException ie) {
                    Logger.ioError();
                    downloadResult = DOWNLOAD_FILE_FAILED_DEFAULT;
                } catch (DownloadException e) {
                    Logger.downloadError();
                    downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                } finally {
                    closeQuietly(inputStream, bufferedInputStream, outputStream, bufferedOutputStream, connection);
                }
            } else {
                //全新下载开始
                Logger.verbose();
                connection = openConnection(url, -1);
                if (connection == null) {
                    return DOWNLOAD_FILE_FAILED_OTHER;
                }
                try {
                    int status = connection.getResponseCode();
                    inputStream = status < 400 ? connection.getInputStream() : null;
                    if (inputStream != null || status >= 400) {
                        if (status == 200) {
                            // HttpURLConnection.HTTP_OK
                            long fileLength = getContentLength(connection);
                            savedState.putLong(url, fileLength);
                            //重新计算ChunkSize并设置
                            downloadInfo.retryTimes = computeChunkSize(fileLength);
                            bufferedInputStream = new BufferedInputStream(
                                    inputStream);
                            destFile.delete();
                            destFile.createNewFile();
                            outputStream = new FileOutputStream(destFile);
                            bufferedOutputStream = new BufferedOutputStream(
                                    outputStream);
                            byte[] buffer = new byte[1024];
                            int readLength = 0;
                            while ((readLength = bufferedInputStream.read(buffer)) != -1) {
                                if (cancelled) {
                                    Logger.warn();
                                    throw new DownloadException(strings[10]);
                                }
                                bufferedOutputStream.write(buffer, 0, readLength);
                                downloadedFileLength += readLength;
                                downloadedBytes = downloadedFileLength;
                                totalBytes = fileLength;
                            }
                            bufferedOutputStream.flush();

                            if (destFile == null
                                    || destFile.length() != fileLength || !FileVerifier
                                    .verify(sha1, destFile)) {
                                Logger.warn();
                                downloadResult = DOWNLOAD_FILE_FAILED_VERIFY;
                                if (!destFile.delete()) {
                                    Logger.error();
                                    downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                                }
                            } else {
                                downloadResult = DOWNLOAD_FILE_SUCCESS;
                                //保存完毕后，删除进度数据，再确认一下，保险起见
                                savedState.remove(url);
                                if (listener != null) {
                                    listener.onDownloadSucceeded(destFile.getAbsolutePath(), false);
                                }
                            }
                        } else if(status == 404){
                            new StringBuilder(strings[12]).append(url);
                            Logger.debug();
                            downloadResult = DOWNLOAD_FILE_FAILED_NOT_FOUND;
                        } else {
                            new StringBuilder(strings[0]).append(status);
                            Logger.warn();
                            downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                        }
                    } else {
                        Logger.warn();
                        downloadResult = DOWNLOAD_FILE_FAILED_RANGE_INVALID;
                    }
                } catch (NumberFormatException nfe) {
                    Logger.fatalError();
                    downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                } catch (ProtocolException pe) {
                    Logger.fatalError();
                    downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                } catch (IllegalStateException ise) {
                    Logger.fatalError();
                    downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                } catch (FileNotFoundException fnfe) {
                    Logger.fatalError();
                    downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                } catch (IOException ie) {
                    Logger.ioError();
                    downloadResult = DOWNLOAD_FILE_FAILED_DEFAULT;
                } catch (DownloadException e) {
                    Logger.downloadError();
                    downloadResult = DOWNLOAD_FILE_FAILED_OTHER;
                } finally {
                    closeQuietly(inputStream, bufferedInputStream, outputStream, bufferedOutputStream, connection);
                }
            }
        }
        return downloadResult;
    }

    /**
     * 从Http连接信息中取得Content的长度（文件长度）
     *  
     * @param connection HttpUrlConnection
     * @return 内容（文件）长度
     */
    private static long getContentLength(HttpURLConnection connection)
            throws DownloadException {
        long length = Long.valueOf(connection.getHeaderField(strings[21]));
        if (length <= 0) {
            throw new DownloadException(strings[20]);
        }
        return length;
    }

    /**
     * HttpUrlConnection 打开链接，并就偏移量数据进行处理（断点续传）。
     *  
     * @param url
     * @param size 断点续传要定位的数据偏移量，-1为无断点续传
     * @return HttpURLConnection
     */
    private static HttpURLConnection openConnection(String url, long size) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty(strings[15], strings[16]);
            if (size > -1) {
                connection.setRequestProperty(strings[14], strings[13]
                        + size + "");
            }
            ConnectionUtil.setupConnection(connection, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
     
        return connection; 
    }
    
    private static void closeQuietly(InputStream inputStream, BufferedInputStream bufferedInputStream, FileOutputStream outputStream, BufferedOutputStream bufferedOutputStream, HttpURLConnection connection){
        if(bufferedOutputStream != null){
            try {
                bufferedOutputStream.close();
            } catch (IOException e) {
            }
        }
        if(outputStream != null){
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }
        if(bufferedInputStream != null){
            try {
                bufferedInputStream.close();
            } catch (IOException e) {
            }
        }
        if(inputStream != null){
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        if(connection != null){
            connection.disconnect();
        }
    }
    
    public static boolean isCompleteState(int status){
        return (2 == status)
            || (3 == status);
    }
    
    private static final String[] strings;
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] ss = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] ac = encoded[i].toCharArray();
            for (int j = 0; j < ac.length; j++) {
                int l;
                switch (j % 5) {
                case 0:
                    l = 108;
                    break;
                case 1:
                    l = 35;
                    break;
                case 2:
                    l = 56;
                    break;
                case 3:
                    l = 117;
                    break;
                default:
                    l = 13;
                    break;
                }
                ac[j] = (char) (l ^ ac[j]);
            }
            ss[i] = new String(ac).intern();
        }
        strings = ss;
    }

    private static final int DOWNLOAD_FILE_SUCCESS = 1;
    private static final int DOWNLOAD_FILE_FAILED_DEFAULT = -1;
    private static final int DOWNLOAD_FILE_FAILED_OTHER = -2;
    private static final int DOWNLOAD_FILE_FAILED_VERIFY = 2;
    private static final int DOWNLOAD_FILE_FAILED_RANGE_INVALID = 0;
    private static final int DOWNLOAD_FILE_FAILED_NOT_FOUND = -3;
}
