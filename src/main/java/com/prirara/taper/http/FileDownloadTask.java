/*
 * Downloads a URL into filePath.temp and renames it to filePath once the stream ends without a
 * cancel. When a temp file already exists, execute requests only the remaining bytes, so an
 * interrupted download resumes. Progress, success and failure go to a ResponseHandler, and the
 * abstract DownloadTask hooks stay empty.
 */
package com.prirara.taper.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class FileDownloadTask extends DownloadTask {
    private ResponseHandler callback;
    /**
     * Volatile because cancel runs on another thread while the copy loop polls it.
     */
    private volatile boolean cancelled;
    private long downloadedBytes;
    private String filePath;
    private long lastProgressTime;
    private String referer;
    private String tempFilePath;

    @Override
    protected void onFailure(int code, String message) {
    }

    @Override
    public void retry() {
    }

    @Override
    protected void onSuccess(String result) {
    }

    /**
     * filePath must have a parent directory, since getParentFile() is dereferenced to create it.
     */
    public FileDownloadTask(String url, String filePath, ResponseCallback responseCallback) {
        setUrl(url);
        setRequestMethod("GET");
        this.filePath = filePath;
        File parentFile = new File(filePath).getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        this.tempFilePath = this.filePath + ".temp";
        this.callback = new ResponseHandler(responseCallback);
    }

    @Override
    public void execute() {
        this.downloadedBytes = 0L;
        this.cancelled = false;
        InputStream inputStream = null;
        int failureCode = -1;
        FileOutputStream outputStream = null;
        try {
            this.connection = openConnection(this.url);
            File tempFile = new File(this.tempFilePath);
            // Resume from a partially downloaded temp file
            if (tempFile.exists()) {
                long length = tempFile.length();
                // A 4000-byte temp file sends Range: bytes=4000- and starts the count at 4000.
                this.connection.addRequestProperty("Range", "bytes=" + length + "-");
                this.downloadedBytes = length;
            }
            int responseCode = this.connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // For 206, Content-Length covers only the rest, so the bytes on disk are added:
                // 6000 plus 4000 gives 10000. An unknown length (-1) gives 3999 here, or -1 for a
                // 200.
                long contentLength = this.connection.getContentLength() + (responseCode == HttpURLConnection.HTTP_PARTIAL ? this.downloadedBytes : 0);
                inputStream = this.connection.getInputStream();
                // A 200 means the range was ignored, so the temp file is overwritten and the count
                // restarts at 0.
                boolean append = responseCode == HttpURLConnection.HTTP_PARTIAL;
                outputStream = new FileOutputStream(tempFile, append);
                if (responseCode != 206) {
                    this.downloadedBytes = 0L;
                }
                byte[] buffer = new byte[2048];
                while (true) {
                    int read = inputStream.read(buffer);
                    // Cancellation is checked once per 2 KB read. The partial temp file is kept
                    // for the next resume.
                    if (read == -1 || this.cancelled) {
                        break;
                    }
                    this.downloadedBytes += (long) read;
                    outputStream.write(buffer, 0, read);
                    long now = System.currentTimeMillis();
                    // Progress is sent at most once per 100 ms, so the last bytes may bring no
                    // progress call; completion is signalled by deliverSuccess.
                    if (now - this.lastProgressTime >= 100L) {
                        this.lastProgressTime = now;
                        this.callback.deliverLoading(this.downloadedBytes, contentLength);
                    }
                }
                outputStream.flush();
                if (!this.cancelled) {
                    File downloaded = new File(this.tempFilePath);
                    File target = new File(this.filePath);
                    if (target.exists()) {
                        target.delete();
                    }
                    downloaded.renameTo(target);
                    this.callback.deliverSuccess(this.filePath);
                }
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                // A redirect reruns execute with the Location URL, which resets the count and
                // reuses any temp file for the Range request.
                this.url = this.connection.getHeaderField("Location");
                this.connection.disconnect();
                execute();
            } else {
                failureCode = responseCode;
                this.callback.deliverFailure(responseCode, this.connection.getResponseMessage());
            }
        } catch (MalformedURLException e) {
            this.callback.deliverFailure(failureCode, e.getMessage());
        } catch (IOException e2) {
            this.callback.deliverFailure(failureCode, e2.getMessage());
        } catch (Throwable th) {
            this.callback.deliverFailure(failureCode, th.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only sets the flag. The loop stops at its next read, and neither success nor failure is
     * delivered.
     */
    public void cancel() {
        this.cancelled = true;
    }

    @Override
    protected HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = super.openConnection(url);
        if (this.referer != null) {
            connection.addRequestProperty("Referer", this.referer);
        }
        return connection;
    }
}
