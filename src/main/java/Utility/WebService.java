package Utility;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WebService {

    /**
     * Posts json to url and returns the answer's body, or "" when the request failed.
     */
    public static String POST(String url, String json) {
        HttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new StringEntity(json, "UTF-8"));
            post.setHeader("Accept", "application/json");
            post.setHeader("Content-type", "application/json");
            HttpResponse response = client.execute(post);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            return response.getStatusLine().getStatusCode() / 100 == 2 ? body : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
