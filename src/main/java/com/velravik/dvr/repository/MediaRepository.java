/*
 * Declares the cloud storage operations for a device's recordings: used space, file sizes,
 * thumbnails, service plans, deletion and file listings. Several methods fill a list or map
 * supplied by the caller and return only a status result.
 */
package com.velravik.dvr.repository;

import android.graphics.Bitmap;

import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.account.FileEntry;
import com.velravik.dvr.result.ActionResult;
import com.velravik.dvr.result.SaveResult;
import com.velravik.dvr.result.SimpleResult;

import java.util.List;
import java.util.Map;

/**
 * The cloud storage of the devices' recordings: plans, space, files.
 */
public interface MediaRepository {
    long getUsedSpace(Device device);

    long getFileSize(Device device, String filename);

    Bitmap loadThumbnail(CloudFile cloudFile);

    SaveResult selectCloudService(Device device, FileEntry item);

    SimpleResult deleteFile(Device device, String filename);

    SimpleResult getCloudStorageInfo(List<Device> out_list);

    ActionResult getCloudServiceDetails(List<FileEntry> out_list);

    /**
     * buildIn is filled with CloudFile-to-CloudFile pairs, the same shape ThumbnailLoadTask reads
     * to find a recording's picture.
     */
    SimpleResult listVideoThumbnails(Device device, String fileType, String position, Map<CloudFile, CloudFile> buildIn);

    SimpleResult listRootFiles(Device device, List<CloudFile> fileList);

    SimpleResult getCloudStatus();

    ActionResult getCloudService(Device device);
}
