/*
 * Every public method builds a connection through open, writes its request and hands the
 * connection to read. GET appends the encode output to the url, while the form POST writes it as
 * the body. Both upload methods give upload a file array with matching field names for a multipart
 * body. Each wraps its work in a catch of Exception that logs under TAG.
 */
package com.zp365.zhnmshop.util;

import android.util.Log;

import com.zp365.zhnmshop.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP calls of the Bll classes: body of a 200 answer as text, null on any failure.
 */
public class HttpURLConnectionUtil {
    private static final String TAG = "HttpURLConnectionUtil";
    /**
     * Used for both the connect and the read timeout, in milliseconds: up to 10 s to connect and
     * up to 10 s waiting on each read.
     */
    private static final int TIMEOUT = 10000;
    /**
     * Each multipart part opens with "--" plus this value, and the body ends with that line
     * followed by "--".
     */
    private static final String BOUNDARY = "----zhnmshopFormBoundary";

    //GET 参数拼接在地址后
    public static String ConnectionGet(MyApplication app, Map<String, ?> params, String url) {
        try {
            String query = encode(params);
            // An empty map gives an empty query, so no '?' is added; {a=1, b="x y"} gives
            // url?a=1&b=x+y.
            HttpURLConnection conn = open(query.length() > 0 ? url + "?" + query : url);
            conn.setRequestMethod("GET");
            return read(conn);
        } catch (Exception e) {
            Log.e(TAG, "ConnectionGet: " + url, e);
            return null;
        }
    }

    //POST 表单
    public static String Connection(MyApplication app, Map<String, ?> params, String url, String name) {
        try {
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            return read(conn);
        } catch (Exception e) {
            Log.e(TAG, "Connection: " + name, e);
            return null;
        }
    }

    //上传一张图片, 文件字段名 file; file 为 null 时只发表单字段
    public static String Connection4UploadImg(MyApplication app, Map<String, ?> params, File file, String url) {
        // A null file gives an empty array, so only the form fields are sent.
        return upload(params, file == null ? new File[0] : new File[]{file}, new String[]{"file"}, url);
    }

    //上传多张图片, 文件字段名 file0, file1, ...
    public static String Connection4UploadImgS(MyApplication app, Map<String, ?> params, File[] files, String url) {
        // files must not be null: this loop runs outside upload's try, so a null array throws to
        // the caller instead of returning null.
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = "file" + i;
        }
        return upload(params, files, names, url);
    }

    private static String upload(Map<String, ?> params, File[] files, String[] names, String url) {
        try {
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = conn.getOutputStream();
            // Fields go before files. Each value is joined by string concatenation, so a null
            // value is sent as the text "null".
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (int i = 0; i < files.length; i++) {
                // Each file part uses File.getName() as the filename and always declares
                // application/octet-stream, whatever the real type.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + names[i]
                        + "\"; filename=\"" + files[i].getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                FileInputStream in = new FileInputStream(files[i]);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            return read(conn);
        } catch (Exception e) {
            Log.e(TAG, "upload: " + url, e);
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        // openConnection does not connect yet, so the timeouts and cache setting below take effect
        // when the request is sent.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        return conn;
    }

    private static String encode(Map<String, ?> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Keys and values are URL-encoded as UTF-8 and joined by '&' in map iteration order;
        // String.valueOf turns a null value into "null".
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(HttpURLConnection conn) throws Exception {
        try {
            // getResponseCode sends the request and waits for the reply. Any code but 200,
            // including 201 and 204, returns null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            // Decoding happens once over all the bytes, so a multi-byte character split across two
            // 4096-byte reads still decodes whole.
            return bytes.toString("UTF-8");
        } finally {
            // disconnect runs on every exit, including when an exception propagates to the
            // caller's catch.
            conn.disconnect();
        }
    }
}
