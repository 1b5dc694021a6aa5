package app.net;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one filled report URL as a GET. Call execute() to run it on its own thread.
 */
public class ReportTask extends Thread {

    public String url = null;

    public ReportTask(String url){
        this.url = url;
    }

    public void execute(){
        this.start();
    }

    @Override
    public void run() {
        try {
            URL urlObj = new URL(this.url);

            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            conn.setReadTimeout(3000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            Log.d("ReportTask", "==== report " + code + " ====");
            conn.disconnect();
        } catch (IOException e) {
            // Like ReportRequestThread, a malformed URL or an I/O error is printed and dropped.
            e.printStackTrace();
        }
    }
}
