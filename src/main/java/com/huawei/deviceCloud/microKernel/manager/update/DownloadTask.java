/*
 * Fetches a URL with a new HTTP client, copies the response body into the file at savePath in 32
 * KB chunks, and reports progress, completion or an error code to the listener. The owning
 * PluginDownloader supplies the Context for the request and a shared cancelled flag that is
 * checked before every read. The progress object also marks the outcome: it is still non-null in
 * the finally block only when the copy loop was left by cancellation, and the finally block turns
 * that case into an error report.
 */
package com.huawei.deviceCloud.microKernel.manager.update;

import static com.huawei.deviceCloud.microKernel.manager.update.PluginDownloader.logger;

import com.huawei.deviceCloud.microKernel.manager.update.info.DownloadProgress;
import com.huawei.deviceCloud.microKernel.util.HttpUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadTask implements Runnable {
    private final String url, savePath;
    private final DownloadListener listener;
    private final PluginDownloader owner;

    DownloadTask(PluginDownloader pluginDownloader, final String url, final String savePath,
            final DownloadListener listener) {
        super();
        owner = pluginDownloader;
        this.url = url;
        this.savePath = savePath;
        this.listener = listener;
    }

    @Override
    public final void run() {
        HttpGet hg = null;
        HttpResponse response = null;
        DefaultHttpClient httpclient = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        DownloadProgress progress = null;
        try {
            httpclient = new DefaultHttpClient();

            hg = new HttpGet(url);

            // A null response means the request could not be executed, and it is reported as -2;
            // every other failure in run uses -1.
            response = HttpUtil.exec(owner.context, httpclient, hg, null, null);
            if (response == null) {
                listener.onError(-2);
                return;
            }

            // A missing Content-Length header gives a NullPointerException and a non-numeric one a
            // NumberFormatException. Both fall into the RuntimeException handler and are reported
            // as -1.
            final int contentLength = Integer.parseInt(response.getFirstHeader("Content-Length")
                    .getValue());
            if (contentLength == 0) {
                listener.onError(-1);
                return;
            }

            final File file = new File(savePath);
            if (!file.exists()) {
                // The result is only logged. The FileOutputStream below opens the file for
                // overwriting either way, so any earlier content is truncated.
                final boolean createSuccess = file.createNewFile();
                if (createSuccess) {
                    logger.d("apkFile create success!");
                }
            }
            int count = 0;
            final byte buf[] = new byte[32 * 1024];
            // The same DownloadProgress instance is mutated and passed to every onProgress call.
            // For example, 100000 bytes read as 32768, 32768, 32768 and 1696 report downloadedSize
            // as 32768, 65536, 98304 and 100000.
            progress = new DownloadProgress(contentLength);
            bis = new BufferedInputStream(response.getEntity().getContent());
            bos = new BufferedOutputStream(new FileOutputStream(file));

            for (;;) {
                if (owner.cancelled)
                    return; // reported as a failure in finally

                // read returns -1 at end of stream, which ends the loop; with this non-empty
                // buffer it does not return 0.
                count = bis.read(buf);
                if (count <= 0)
                    break;

                progress.downloadedSize += count;
                bos.write(buf, 0, count);
                listener.onProgress(progress);
            }

            // Download finished, skip the failure report in finally
            progress = null;
        } catch (RuntimeException rte) {
            // Clearing progress in both handlers stops the finally block from sending a second
            // onError for the same failure.
            logger.e("Fail to download plugin into ", savePath, rte);
            listener.onError(-1);
            progress = null;
            return;
        } catch (IOException ioe) {
            logger.e("Fail to download plugin into ", savePath, ioe);
            listener.onError(-1);
            progress = null;
            return;
        } finally {
            // Runs on every exit path. The HTTP response, request and client are released before
            // the file and network streams are closed, and close failures are only logged.
            HttpUtil.clearResponse(response);
            HttpUtil.closeRequest(hg);
            HttpUtil.closeClient(httpclient);

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ioe) {
                    logger.e("Fail to close bos", ioe);
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ioe) {
                    logger.e("Fail to close bis", ioe);
                }
            }

            // Non-null here only after the cancellation return inside the loop. Because that
            // return also skips the code after this block, onComplete is not called.
            if (progress != null) {
                logger.d("Fail to download plugin from ", url, " into ", savePath);
                listener.onError(-1);
            }
        }

        // Reached only when the loop ended at end of stream, because every failure path returns
        // before this point.
        logger.d("Success to download plugin from ", url, " into ", savePath);
        listener.onComplete();
    } // End of run()
} // End of class DownloadTask
