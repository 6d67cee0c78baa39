package Utility;

import java.net.HttpURLConnection;
import java.net.URL;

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
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            int status = connection.getResponseCode();
            response = status / 100 == 2 ? WebService.read(connection.getInputStream()) : null;
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    public String getResponse() {
        return response;
    }
}
