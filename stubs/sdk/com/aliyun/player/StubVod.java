// Stand-in for the Aliyun VOD service behind AliPlayer and AliMediaDownloader: looks a VidSts up at the stand-in server and tells a file's duration.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidSts;
import com.belmenex.narrate.common.http.BaseHttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * Both calls block: call them off the main thread.
 */
public final class StubVod {

    /** A failed look-up, with the ErrorCode to report it under. */
    public static class Failure extends Exception {
        public final ErrorCode code;

        Failure(ErrorCode code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * GET {HTTP_BASE}/stub/vod/{vid}?accessKeyId=..&token=.. ; the server answers
     * {"url", "size", "format", "duration" (ms), optional "coverUrl"}.
     * The media is one track: the server's URL, size and format.
     */
    public static MediaInfo resolve(VidSts sts, int timeoutMs) throws Failure {
        String body;
        try {
            URL url = new URL(BaseHttpUrl.HTTP_BASE + "/stub/vod/" + enc(sts.getVid())
                    + "?accessKeyId=" + enc(sts.getAccessKeyId()) + "&token=" + enc(sts.getSecurityToken()));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            try {
                int status = conn.getResponseCode();
                if (status != 200) {
                    throw new Failure(ErrorCode.ERROR_SERVER, "media service answered " + status + " for vid " + sts.getVid());
                }
                body = readAll(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            throw new Failure(ErrorCode.ERROR_NETWORK, "media service unreachable: " + e);
        }
        try {
            JSONObject json = new JSONObject(body);
            TrackInfo track = new TrackInfo(json.getString("url"), json.getLong("size"), json.getString("format"));
            return new MediaInfo(json.getInt("duration"), json.optString("coverUrl", null), Collections.singletonList(track));
        } catch (JSONException e) {
            throw new Failure(ErrorCode.ERROR_SERVER, "unreadable media service reply: " + e.getMessage());
        }
    }

    /**
     * Duration in ms of a media file given by path, file: URI or http(s) URL. The stand-in has no
     * decoders: it reads the header of a WAV file (byte rate of "fmt ", size of "data"); any other
     * format fails with ERROR_MEDIA.
     */
    public static int fileDuration(String uri) throws Failure {
        try (InputStream in = open(uri)) {
            return wavDuration(in);
        } catch (IOException e) {
            throw new Failure(ErrorCode.ERROR_MEDIA, "cannot read media " + uri + ": " + e.getMessage());
        }
    }

    private static InputStream open(String uri) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return new URL(uri).openStream();
        }
        if (uri.startsWith("file:")) {
            return new FileInputStream(new File(URI.create(uri)));
        }
        return new FileInputStream(uri);
    }

    private static int wavDuration(InputStream raw) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(raw));
        if (!"RIFF".equals(chunkId(in))) throw new IOException("not a WAV file");
        le32(in);
        if (!"WAVE".equals(chunkId(in))) throw new IOException("not a WAV file");
        long byteRate = 0;
        while (true) {
            String id = chunkId(in);
            long size = le32(in);
            if ("fmt ".equals(id)) {
                skip(in, 8);
                byteRate = le32(in);
                skip(in, size - 12 + (size & 1));
            } else if ("data".equals(id)) {
                if (byteRate == 0) throw new IOException("WAV data before its format");
                return (int) (size * 1000 / byteRate);
            } else {
                skip(in, size + (size & 1));
            }
        }
    }

    private static String chunkId(DataInputStream in) throws IOException {
        byte[] id = new byte[4];
        in.readFully(id);
        return new String(id, "US-ASCII");
    }

    private static long le32(DataInputStream in) throws IOException {
        byte[] b = new byte[4];
        in.readFully(b);
        return (b[0] & 0xFFL) | (b[1] & 0xFFL) << 8 | (b[2] & 0xFFL) << 16 | (b[3] & 0xFFL) << 24;
    }

    private static void skip(DataInputStream in, long n) throws IOException {
        for (long i = 0; i < n; i++) {
            in.readByte();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int len; (len = in.read(buf)) != -1; ) {
            out.write(buf, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
