package cn.jpush.android.service;

import cn.jpush.android.data.DownloadInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The downloads under way. */
public final class DownloadService {

    /** A task takes its info out when it gives up on it. */
    public static final List<DownloadInfo> downloadingInfos = new CopyOnWriteArrayList<>();
}
