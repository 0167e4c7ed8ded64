/*
 * Uploads one file as a multipart/form-data POST on an AsyncTask background thread and reports the
 * outcome to a RequestCallback on the main thread. doInBackground streams the file in 8 KB chunks
 * and publishes percent progress. It returns "200" once the response stream opens, or "-1" on any
 * exception. onPostExecute passes that string to handleResult, which maps it to onSuccess or
 * onFailure. The execute parameters are ignored; the path and URL come from the constructor.
 */
package app.monitor.net;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploadTask extends AsyncTask<String, Integer, String> {

    private final String LOG_TAG = "PGY_UploadFileTask";
    private String filePath; // 文件路径
    private String uploadUrl; // 上传文件的 URL
    private RequestCallback callback; // 回调函数

    // 构造函数
    public FileUploadTask(String filePath, String uploadUrl, RequestCallback callback) {
        this.filePath = filePath;
        this.uploadUrl = uploadUrl;
        this.callback = callback;
    }

    // 在任务开始之前执行，不需要任何参数
    @Override
    public void onPreExecute() {
    }

    // 实际的上传操作在这里进行
    @Override
    public String doInBackground(String... params) {
        try {
            // Any URL or I/O error below ends in the catch and returns "-1". This includes the
            // IOException that getInputStream throws for HTTP error statuses.
            HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(6000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The same boundary must be written before and after the file part, and the
            // Content-Type header carries it to the server.
            String BOUNDARY = "******";
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes("--" + BOUNDARY + "\r\n");
            // Only the text after the last slash is sent as the filename; for example,
            // /sdcard/a/log.txt gives log.txt. A path without a slash is sent whole, because
            // lastIndexOf returns -1.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n");
            dos.writeBytes("\r\n");
            // 读取文件进行上传
            FileInputStream fis = new FileInputStream(filePath);
            long totalSize = fis.available();
            long uploadSize = 0;
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = fis.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
                uploadSize += count;
                // Percent of bytes sent so far; for example, 8192 of 16384 gives 50.
                publishProgress((int) ((uploadSize / (float) totalSize) * 100));
            }
            fis.close();
            dos.writeBytes("\r\n");
            dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            dos.flush();
            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            // The first response line is read and discarded. Reaching this point is what counts as
            // success.
            br.readLine();
            dos.close();
            is.close();
            // handleResult checks this returned string, not the response body.
            return "200";
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        onProgress(values);
    }

    @Override
    public void onPostExecute(String result) {
        handleResult(result);
    }

    /**
     * 进度更新回调，当前不做处理
     *
     * @param params 整型数组，值为0到100的整数值，表示进度的百分比
     */
    public void onProgress(Integer... params) {
    }


    /**
     * 在上传完成之后进行相应的处理
     *
     * @param result 上传结果，表示上传操作的成功或失败
     */
    public void handleResult(String result) {
        // Only the exact string "200" counts as success. On failure the callback gets a new
        // Exception with no message, so the cause printed in doInBackground is not passed on.
        if ("200".equals(result)) {
            Log.d(LOG_TAG, "Request the success");
            if (callback != null) {
                callback.onSuccess(result);
            }
        } else {
            if (callback != null) {
                callback.onFailure(new Exception());
            }
        }
    }
}
