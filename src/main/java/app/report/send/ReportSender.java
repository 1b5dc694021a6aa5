/*
 * Builds report URLs by filling placeholders with device and app values, and sends them in the
 * background for the request, show and click events of an AdRequest. init has to run before any
 * report; until then the placeholders are filled with empty strings, apart from osType "1". Each
 * send method starts a new thread. The thread reads the matching template from the request, fills
 * it and passes it to ReportTask.execute. A null request or an empty template sends nothing.
 */
package app.report.send;

import android.content.Context;
import android.util.Log;

import app.ads.csj.AdRequest;
import app.net.DeviceInfo;
import app.net.ReportTask;

import java.net.URLEncoder;

public class ReportSender {

    /**
     * osType fills __OS__ and stays "1", the same code init passes to DeviceInfo as its platform.
     */
    public String osType = "1";
    public String deviceId ="";
    public String version = "";
    public String packageName = "";
    public String ipAddress = "";;




    public ReportSender(){

    }

    public static ReportSender instance = new ReportSender();
    public static ReportSender getInstance(){
        return instance;
    }

    // Fills the __TS__, __CIP__, __PACKAGE__, __VER__, __DEV_ID__ and __OS__ placeholders of a report URL.
    public final String fillTemplate(String template){
        String url = template;

        // An empty template is returned as it is. replace swaps every occurrence, so
        // "t=__TS__&os=__OS__" becomes "t=" plus the current time in milliseconds, then "&os=1".
        // Only ipAddress and deviceId were URL-encoded by init, while packageName and version are
        // inserted as given.
        if(template.length()>0){
            url = template.replace("__TS__",String.valueOf(System.currentTimeMillis())).
                    replace("__CIP__", this.ipAddress).
                    replace("__PACKAGE__", this.packageName).
                    replace("__VER__", this.version).
                    replace("__DEV_ID__", this.deviceId).
                    replace("__OS__",this.osType);
        }
        return url;
    }

    public void sendClickReport(final AdRequest request){

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (request != null) {
                                // If the template is null, length() throws, the catch prints the
                                // trace, and nothing is sent.
                                String urlTmpl =   request.getClickReportUrl();
                                String finalReq ="";
                                if(urlTmpl.length()>0){
                                    finalReq = fillTemplate(urlTmpl);
                                    Log.d("==test==", "==== reportReq:" + finalReq + " ====");

                                    new ReportTask(finalReq).execute();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
        ).start();

    }


    public void init(Context context, String packageName){
        // The fixed version string fills __VER__ in every report URL.
        version = "1.0.0.0";
        this.packageName = packageName;

        // DeviceInfo gathers the IP address and device id with platform code 1. Both are then
        // URL-encoded in UTF-8 so they can sit in a query string, and any encoding exception is
        // ignored.
        DeviceInfo deviceInfo = new DeviceInfo(1);
        deviceInfo.collect(context);

        this.ipAddress = deviceInfo.getIpAddress();
        this.deviceId = deviceInfo.getDeviceId();

       try {

           this.ipAddress = URLEncoder.encode(this.ipAddress, "UTF-8");
           this.deviceId = URLEncoder.encode(this.deviceId, "UTF-8");
       }catch (Exception ex ){

       }

    }

    /**
     * Follows the same steps as sendClickReport, but with the show report template.
     */
    public void sendShowReport(final  AdRequest request){

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (request != null) {
                                String urlTmpl =   request.getShowReportUrl();
                                String finalReq ="";
                                if(urlTmpl.length()>0){
                                    finalReq = fillTemplate(urlTmpl);
                                    Log.d("==test==", "==== reportReq:" + finalReq + " ====");

                                    new ReportTask(finalReq).execute();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
        ).start();

    }

    /**
     * Follows the same steps as sendClickReport, but with the request report template.
     */
    public void sendRequestReport(final  AdRequest request){

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (request != null) {
                                String urlTmpl =   request.getRequestReportUrl();
                                String finalReq ="";
                                if(urlTmpl.length()>0){
                                    finalReq = fillTemplate(urlTmpl);
                                    Log.d("==test==", "==== reportReq:" + finalReq + " ====");

                                    new ReportTask(finalReq).execute();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
        ).start();

    }

}
