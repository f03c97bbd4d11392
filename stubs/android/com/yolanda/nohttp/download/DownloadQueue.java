// Stand-in for the NoHttp library's DownloadQueue (downloads on worker threads; listener calls on the main thread).
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Connection;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class DownloadQueue {
    private final ExecutorService executor;
    private final List<DownloadRequest> requests = new CopyOnWriteArrayList<>();

    public DownloadQueue(int threadPoolSize) {
        executor = Connection.executor(threadPoolSize);
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        requests.add(request);
        executor.execute(() -> {
            try {
                download(what, request, listener);
            } catch (Exception e) {
                Connection.post(() -> listener.onDownloadError(what, Connection.translate(e)));
            } finally {
                requests.remove(request);
            }
        });
    }

    /** An existing file is kept (and reported finished) unless isDeleteOld. */
    private void download(final int what, DownloadRequest r, final DownloadListener listener) throws IOException {
        final File target = new File(r.fileFolder, r.fileName);
        File temp = new File(r.fileFolder, r.fileName + ".nohttp");
        if (r.isCanceled()) {
            Connection.post(() -> listener.onCancel(what));
            return;
        }
        if (r.isDeleteOld) target.delete();
        if (target.exists()) {
            Connection.post(() -> listener.onFinish(what, target.getAbsolutePath()));
            return;
        }
        target.getParentFile().mkdirs();
        HttpURLConnection c = Connection.open(r.url, RequestMethod.GET, new HashMap<String, String>(), null);
        try {
            final Headers h = Connection.headers(c);
            if (h.getResponseCode() >= 400) throw new IOException("Download failed, HTTP " + h.getResponseCode());
            final long all = h.getContentLength();
            Connection.post(() -> listener.onStart(what, false, 0, h, all));
            long done = 0;
            int last = -1;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (r.isCanceled()) {
                        Connection.post(() -> listener.onCancel(what));
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    final int progress = all > 0 ? (int) (done * 100 / all) : 0;
                    if (progress != last) {
                        last = progress;
                        Connection.post(() -> listener.onProgress(what, progress, all));
                    }
                }
            }
        } finally {
            c.disconnect();
        }
        if (!temp.renameTo(target)) throw new IOException("Can not rename " + temp + " to " + target);
        Connection.post(() -> listener.onFinish(what, target.getAbsolutePath()));
    }

    public void cancelBySign(Object sign) {
        for (DownloadRequest r : requests) {
            if (sign != null && sign.equals(r.cancelSign)) r.cancel();
        }
    }

    public void cancelAll() {
        for (DownloadRequest r : requests) r.cancel();
    }
}
