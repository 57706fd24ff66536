package org.fenratia.srpaas.http;

import android.os.StrictMode;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * HTTP helper: posts parameters as a JSON object and parses the JSON answer.
 */
public class HttpUtil {

    /**
     * In milliseconds. It applies to connecting and to each read separately, so a slow answer can
     * take longer in total.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * Lets the calling thread (the UI thread included) use the network.
     */
    public static void strict() {
        // Changes only the calling thread's policy, and that policy lets every call through.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    /**
     * Posts the parameters as one JSON object and returns the JSON object the server answers.
     * Throws on a connection failure, an HTTP error status or an answer that is not JSON.
     */
    public static JSONObject httpPostWithJson(String url, List<NameValuePair> params) throws Exception {
        JSONObject body = new JSONObject();
        for (NameValuePair pair : params) {
            // A null value is sent as "". A repeated name keeps its last value, since put
            // overwrites.
            body.put(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 is an error, 201 and 204 included.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            // An empty or non-JSON body throws JSONException.
            return new JSONObject(buf.toString("UTF-8"));
        } finally {
            // Runs on success and on every throw.
            conn.disconnect();
        }
    }
}
