/*
 * Downloads the whole response body of a URL as UTF-8 text. Any I/O failure, including a refused
 * connection, is rethrown as the checked CustomException, so callers handle a single exception
 * type.
 */
package com.minemex.butterfliesonscreen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionUtil {
    public static String getData(String url) throws CustomException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Appends chunks of up to 1024 bytes until read returns -1 at the end of the
                // stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                // Runs on success and on failure, so the connection is released before the text
                // returns or the exception is wrapped.
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new CustomException(e);
        }
    }
}
