package Utility;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends one request to a REST url and keeps the answer's body.
 */
public class RestWebServiceClient {

    private final String url;
    private String response;

    public RestWebServiceClient(String url) {
        this.url = url;
    }

    /**
     * Sends the request; getResponse() then holds the body, or null when the request failed.
     */
    public void Execute(RequestMethod method) {
        HttpUriRequest request = method == RequestMethod.POST ? new HttpPost(url) : new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = client.execute(request);
            int status = httpResponse.getStatusLine().getStatusCode();
            String body = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            response = status / 100 == 2 ? body : null;
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    public String getResponse() {
        return response;
    }
}
