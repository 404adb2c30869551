/*
 * Uploads an image file as a multipart/form-data POST on a background thread and reports the
 * outcome through the OnUploadImgCallback held in the UploadImg. uploadUserImg checks the
 * parameters synchronously and returns false without starting any work when a required field is
 * missing. Otherwise a new thread reads the whole file into memory with readBinaryFile and passes
 * the bytes to doPostSubmitBody. That method writes the form field parts, the file part and the
 * closing boundary, then reads the response. The callback methods run on that worker thread, not
 * on the caller's.
 */
package com.eldanex.commerce.utils;

import com.eldanex.commerce.bean.UploadImg;
import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UploadUserHeadUtils {
    public static final String TAG = "UploadUserUtils";

    /**
     * Accepted values for uploadType, which is used as the form field name of the file part.
     */
    public static final String UPLOAD_TYPE_IMGBIG = "imgBig";
    public static final String UPLOAD_TYPE_IMGMid = "imgMid";
    public static final String UPLOAD_TYPE_IMGSMALL = "imgSmall";

    public static final String UPLOAD_URL = "http://upload.example/user/avatarupload.do";

    public static boolean uploadUserImg(final UploadImg uploadParams) {
        boolean result = true;
        // userId must be positive, and filePath, uploadType and callback must be non-null. The
        // boolean only tells whether the upload was started, while the actual outcome arrives
        // later through the callback.
        if (uploadParams == null || uploadParams.userId <= 0 || uploadParams.filePath == null || uploadParams.uploadType == null || uploadParams.callback == null) {
            LogUtils.d(TAG, "CLASS UploadUserUtils,FUNC uploadUserImg(),参数uploadParams中有字段为null");
            result = false;
        } else {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("file_type", "1"); //1：头像

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // When the file cannot be read, data is null, and the request then carries
                    // only the field part and the closing boundary.
                    final byte data[] = readBinaryFile(uploadParams.filePath);
                    doPostSubmitBody(uploadParams, UPLOAD_URL, params, uploadParams.filePath, uploadParams.uploadType, data, "utf-8");
                }
            }).start();
        }
        return result;
    }

    /**
     * 以multipart/form-data方式上传图像文件
     *
     * @param targetURL 请求服务器的URL
     * @param bytes     上传文件的byte数组
     * @return 服务器返回的内容，出现异常时为null
     */
    private static String doPostSubmitBody(UploadImg uploadParams, String targetURL, Map<String, String> params, String filePath, String uploadType, byte[] bytes, String charset) {
        String result = null;
        HttpURLConnection httpConn = null;
        boolean errorReported = false;
        DataOutputStream dos = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The fixed endpoint is passed through the HTTP config's resolveUrl before the
            // connection is opened.
            URL url = new URL(NetManager.getInstance().getHttpConfig().resolveUrl(targetURL));
            httpConn = (HttpURLConnection) url.openConnection();

            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            httpConn.setUseCaches(false);
            httpConn.setRequestProperty("Connection", "Keep-Alive");

            httpConn.setRequestProperty("Accept", "*/*");
            httpConn.setRequestProperty("Cache-Control", "no-cache");
            // The boundary is the single character '#', so every part starts with "--#" and the
            // body ends with "--#--".
            httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=#");

            httpConn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30)");

            // Identifies the caller with the current user id and auth token from UserManager, sent
            // as request headers.
            httpConn.setRequestProperty("guagua_id", String.valueOf(UserManager.getUserID()));
            httpConn.setRequestProperty("authtoken", String.valueOf(UserManager.getAuthToken()));
            httpConn.setRequestProperty("oemid", "74");

            httpConn.connect();
            dos = new DataOutputStream(httpConn.getOutputStream());
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String name = entry.getKey();
                    String value = params.get(name);
                    dos.writeBytes("--#\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + "\r\n");
                    dos.writeBytes("\r\n");
                    // Field values are URL-encoded in the given charset before being written, so a
                    // space is sent as "+".
                    dos.writeBytes(URLEncoder.encode(value.toString(), charset));
                    dos.writeBytes("\r\n");
                }
            }
            if (bytes != null && bytes.length > 0) {
                dos.writeBytes("--#\r\n");
                // The part name is uploadType, and the filename is the text after the last path
                // separator, for example "/sdcard/a/b.png" gives "b.png".
                String filename = filePath.substring(filePath.lastIndexOf(File.separatorChar) + 1);
                dos.writeBytes("Content-Disposition: form-data; name=\"" + uploadType + "\"" + "; filename=\"" + filename + "\"" + "\r\n");
                dos.writeBytes("Content-Type: " + "  image/png" + "\r\n");
                dos.writeBytes("\r\n");
                dos.write(bytes);
                dos.writeBytes("\r\n");
            }

            dos.writeBytes("--#--\r\n");
            dos.flush();

            byte[] buffer = new byte[8192];  //将响应流中的数据写入到ByteArrayOutputStream
            int c = 0;
            // Only a 200 response body is read. For any other status the error stream is closed
            // unread, errorReported is set, and onUploadError receives the status code. result
            // then becomes an empty string but is not delivered.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                bis = new BufferedInputStream(httpConn.getInputStream());
                while ((c = bis.read(buffer)) != -1) {
                    baos.write(buffer, 0, c);
                    baos.flush();
                }
            } else {
                InputStream es = httpConn.getErrorStream();
                if (es != null)
                    es.close();
                errorReported = true;
                uploadParams.callback.onUploadError(httpConn.getResponseCode());
            }
            result = new String(baos.toByteArray(), charset);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dos != null)
                    dos.close();
                if (bis != null)
                    bis.close();
                if (baos != null)
                    baos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (httpConn != null)
                httpConn.disconnect();
        }
        // This ensures exactly one of the two callbacks runs per upload: onUploadResult is skipped
        // once onUploadError has been called.
        if (!errorReported)
            uploadParams.callback.onUploadResult(result);
        return result;
    }


    /**
     * 将图像资源文件转换为bytes[]
     *
     * @param filePath 图片文件路径
     * @return 文件内容，读取失败时为null
     */
    public static byte[] readBinaryFile(String filePath) {
        // Reads the whole file into memory in 8 KB chunks. It returns null when the file cannot be
        // opened or read, and both streams are closed in finally.
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(filePath);
            baos = new ByteArrayOutputStream();
            byte[] temp = new byte[8192];  //将文件中的数据写入到ByteArrayOutputStream
            for (int c = 0; (c = fis.read(temp)) != -1; ) {
                baos.write(temp, 0, c);
                baos.flush();
            }
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (baos != null)
                    baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Implemented by the caller. Both methods are invoked on the upload worker thread, so UI work
     * must be moved back to the main thread.
     */
    public interface OnUploadImgCallback {
        public void onUploadResult(String result);

        public void onUploadError(int error);
    }
}
