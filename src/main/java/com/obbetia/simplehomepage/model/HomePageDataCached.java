/*
 * Loads the home page description as JSON and parses it into HomePageData. The source is the copy
 * last synced into the app's files dir, or the bundled asset when no synced copy exists yet.
 * startSyncNetNow fetches getQueryUrl() on a background thread. A body replaces the synced copy
 * only when the answer is a 200 and the body parses; the body is first written to a ".tmp" sibling
 * and then renamed. getMd5 hashes that same file. Nothing is cached in memory, so every
 * getHomePageData call reads the disk again, and a finished sync shows on the next build.
 */
package com.obbetia.simplehomepage.model;

import android.util.Log;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.simplehomepage.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * The home page data: the copy last synced from the panel server, kept in the app's files dir,
 * or else the default that ships in the assets. Both are named FILE_NAME.
 */
public class HomePageDataCached {

    /**
     * One name serves both the asset and the files-dir copy; the temp file in sync is this path
     * plus ".tmp".
     */
    private static final String FILE_NAME = "homepage.json";

    private final MainActivity activity;
    /**
     * Only the path is held, never the contents, so readers and the sync thread share nothing but
     * this file on disk.
     */
    private final File syncedFile;

    public HomePageDataCached(MainActivity activity) {
        this.activity = activity;
        syncedFile = new File(activity.getFilesDir(), FILE_NAME);
    }

    public HomePageData getHomePageData() {
        try {
            // The exists check picks the source: before any sync, the asset stream is read through
            // readAll, which also closes it.
            byte[] page = syncedFile.exists() ? Files.readAllBytes(syncedFile.toPath())
                    : readAll(activity.getAssets().open(FILE_NAME));
            return SkyJSONUtil.getInstance().parseObject(new String(page, StandardCharsets.UTF_8), HomePageData.class);
        } catch (IOException e) {
            // Wrapped unchecked, so callers need no throws clause, but a missing asset or a read
            // error still ends the call with an exception.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The MD5 hex of the synced copy; null before any sync.
     */
    public String getMd5() {
        // With no synced copy the answer is null, not the hash of the asset.
        if (!syncedFile.exists()) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(syncedFile.toPath()));
            // The BigInteger with signum 1 reads the 16 digest bytes as a positive number, and
            // %032x pads it to 32 hex digits, so a digest whose first byte is 0x0a still begins
            // with "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure, such as a read error or a missing MD5 algorithm, gives null, the same
            // answer as "never synced".
            return null;
        }
    }

    /**
     * Fetches getQueryUrl() off the main thread. Only a 200 whose body parses as HomePageData
     * replaces the synced copy; the page shows it when it is next built.
     */
    public Future<?> startSyncNetNow() {
        // The URL is built on the calling thread before the hop, so the session and md5 in it
        // reflect the state at the moment of the call.
        final String url = activity.getQueryUrl();
        // runAsync without an executor runs on the common ForkJoin pool. sync swallows its own
        // exceptions, so the returned Future completes normally even when the sync failed.
        return CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run() {
                sync(url);
            }
        });
    }

    private void sync(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 10 s; hitting either throws into the catch below and leaves the copy
            // untouched.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status but 200, for example 304 or 500, returns here without touching the synced
            // copy.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            // The whole body is held in memory; readAll closes the response stream.
            byte[] body = readAll(conn.getInputStream());
            // The body is parsed once only as a check and the result is dropped. A body that
            // parses to null is not stored; if parsing throws instead, the catch skips the write
            // just the same.
            if (SkyJSONUtil.getInstance().parseObject(new String(body, StandardCharsets.UTF_8), HomePageData.class) == null) {
                return;
            }
            // written aside and renamed, so the main thread never reads half a file
            File tmp = new File(syncedFile.getPath() + ".tmp");
            // Files.write creates or truncates the temp file, so a leftover from an earlier run is
            // overwritten.
            Files.write(tmp.toPath(), body);
            tmp.renameTo(syncedFile);
        } catch (Exception e) {
            // Covers a malformed URL, connection errors, timeouts and parse errors alike; nothing
            // is rethrown to the Future.
            Log.w("SimpleHome", "sync failed: " + e);
        } finally {
            // conn stays null when the URL could not be built or opened, so there is nothing to
            // disconnect.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads to end of stream in 8 KB chunks. It takes ownership of the stream and closes it even
     * when a read throws.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end and may fill fewer bytes than the buffer holds, so only
            // the first n bytes are copied each time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
