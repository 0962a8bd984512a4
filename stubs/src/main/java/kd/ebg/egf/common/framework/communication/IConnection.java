// Stand-in for the EBG gateway platform (not the real one): one HTTP exchange with the factory's headers; POST when a body
// is written, GET otherwise; the header "Request Method" sets the method and is not sent. An HTTP error status throws.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class IConnection {
    private final String url;
    private final Map<String, String> httpHeaders;
    private HttpURLConnection connection;

    IConnection(String url, Map<String, String> httpHeaders) {
        this.url = url;
        this.httpHeaders = httpHeaders;
    }

    public void openConnection() throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> header : httpHeaders.entrySet()) {
            if ("Request Method".equals(header.getKey())) {
                connection.setRequestMethod(header.getValue());
            } else {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    public OutputStream getOutputStream() throws IOException {
        connection.setDoOutput(true);
        return connection.getOutputStream();
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }
}
