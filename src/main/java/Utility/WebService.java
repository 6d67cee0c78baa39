/*
 * Sends JSON by HTTP POST and reads answer bodies as UTF-8 text; read is also used by
 * RestWebServiceClient. POST throws nothing: an exception or a non-2xx status yields an empty
 * string, and an opened connection is disconnected in finally.
 */
package Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebService {

    /**
     * Posts json to url and returns the answer's body, or "" when the request failed.
     */
    public static String POST(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Integer division groups statuses by hundreds: 200 or 204 gives 2 and the body is
            // read, while 404 gives 4 and "" is returned.
            return connection.getResponseCode() / 100 == 2 ? read(connection.getInputStream()) : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /** Reads in to its end as UTF-8 text, and closes it. */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at the end of the stream; each pass copies just the n bytes filled,
        // which may be fewer than 4096.
        for (int n; (n = in.read(buffer)) != -1; )
            body.write(buffer, 0, n);
        in.close();
        // The bytes are collected first and decoded once, so a multibyte UTF-8 character split
        // across two reads still decodes whole.
        return body.toString("UTF-8");
    }
}
