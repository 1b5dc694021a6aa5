/*
 * Sends one HTTP POST on its own thread and reports the outcome through a Callback. A 200 answer
 * goes to onSuccess with the body, and 504, 408 or a read timeout go to onTimeout. Any other
 * status or an I/O error goes to onError. The constructor sets url and callback, and body must be
 * set before start because run writes it as the request body. When callback is null, no callback
 * is called.
 */
package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class ReportRequestThread extends Thread {


    /**
     * All three methods are called on this worker thread, not on the thread that started it. code
     * is the HTTP status, or -1 when an exception came before a status.
     */
    public interface  Callback{
        public void onSuccess(int code, String body);
        public void onTimeout(int code, String body);
        public void onError(int code, String body);
    }

    public String url = null;
    public Callback callback = null;
    public String body;

    public ReportRequestThread(String url, Callback callback){
        this.setCallback(callback);
        this.setUrl(url);
    }

    public final void setCallback(Callback callback){
        this.callback = callback;
    }

    public void setBody(String body){
        this.body = body;
    }

    public final void setUrl(String url){
        this.url = url;
    }

    @Override
    public void run() {
        try {
            URL urlObj = new URL(this.url);

            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            // Only the read timeout is set, 3000 ms. No connect timeout is set here.
            conn.setReadTimeout(3000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out  = conn.getOutputStream();
            // getBytes uses the platform default charset. A null body throws NullPointerException,
            // which none of the catch blocks below handles.
            out.write( this.body.getBytes());
            out.close();
            // Reading the status sends the request and waits for the reply, so a slow server can
            // raise SocketTimeoutException here.
            int code = conn.getResponseCode();

            if(HttpURLConnection.HTTP_OK == code){
                InputStream input = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(input));
                StringBuffer rspBuff = new StringBuffer();
                String str = "";
                // Lines are joined without separators, so newlines in the response body are
                // dropped.
                while ((str = br.readLine()) != null) {
                    rspBuff.append(str);
                }
                br.close();
                String rspStr = rspBuff.toString();
                if(this.callback!= null ){
                    this.callback.onSuccess(code, rspStr);
                }
            }else if(HttpURLConnection.HTTP_GATEWAY_TIMEOUT == code || HttpURLConnection.HTTP_CLIENT_TIMEOUT == code ) {
                if(this.callback!= null ){
                    // getErrorStream can return null when there is no error body, and readAll then
                    // gives "".
                    this.callback.onTimeout(code, readAll(conn.getErrorStream()));
                }
            }else{
                if(this.callback!= null ){
                    this.callback.onError(code,  readAll(conn.getErrorStream()));
                }
            }
            // disconnect is reached only when no exception was thrown earlier in the try block.
            conn.disconnect();


        } catch (MalformedURLException e) {
            // A malformed URL is printed and no callback is called. An I/O error reaches onError
            // and a read timeout onTimeout, both with code -1.
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            if(this.callback!= null ){
                this.callback.onTimeout(-1, e.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(this.callback!= null ){
                this.callback.onError(-1, e.toString());
            }
        }
    }

    /**
     * The text of an error answer, lines joined without separators; "" when it has no body.
     */
    private static String readAll(InputStream input) throws IOException {
        StringBuilder text = new StringBuilder();
        if (input != null) {
            // try-with-resources closes the reader and the stream even when readLine throws. That
            // IOException reaches the catch in run, which calls onError with -1.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(input))) {
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            }
        }
        return text.toString();
    }
}
