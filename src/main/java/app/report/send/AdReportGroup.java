package app.report.send;

import app.ads.csj.AdRequest;
import app.ads.csj.Range;

import java.util.ArrayList;

public class AdReportGroup {

    public AdReportGroup(){

    }

    public String appId;
    public String deviceId;
    public ArrayList<AdRequest> reports = new ArrayList<AdRequest>();

    /**
     * Picks the report for the lowest range minimum. Returns null when the list is empty (-1),
     * when the lowest minimum is 0 or below, or when it is 100. The result is 100 when no report
     * has a range or no minimum is below 100. Example: minimums 5 and 3 give code 3.
     */
    public AdRequest selectReport(){
        int lowScore = this.lowestCode();
        if(lowScore <= 0 || 100 == lowScore ){
            return null;
        }

        AdRequest req = findReport( lowScore );

        return req;

    }

    /**
     * Returns null only for an empty list. Otherwise it falls back to the first report in three
     * cases: there is one report, no matching range has a maximum above 0, or nothing matches.
     */
    public final AdRequest findReport(int code){
        if(this.reports.size() == 0 ){
            return null;
        }

        AdRequest req = this.reports.get(0);
        if(1 == this.reports.size() ){
            return req;
        }

        int maxSlotId = this.maxSlotForCode(code);
        if(0 == maxSlotId ){
            return req;
        }

        int slotId = maxSlotId;

        // slotId is the largest maximum among ranges with this minimum, so at least one range
        // matches it.
        req = matchReport(code, slotId);

        return req== null ? this.reports.get(0) : req;

    }

    // Returns the report whose range matches code and slotId; the other reports
    // with the same code are moved on to the next slot.
    public final AdRequest matchReport(int code, int slotId){
        AdRequest req = null;

        for (int i = 0 ; i< this.reports.size() ;i++ ){

            Range range = this.reports.get(i).getCallback();
            if(range== null ){
                continue;
            }

            if(range.getMinValue() !=code ){
                continue;
            }

            if(range.getMaxValue() == slotId ){
                req = this.reports.get(i);
            }else{
                AdRequest nextReq =  this.reports.get(i);
                // Reports that share the code but not the largest maximum get slotId + 1, wrapped
                // at 100000. Example: 41 gives 42 and 99999 gives 0. When several ranges hold the
                // largest maximum, the last one is returned.
                nextReq.notifyCallback((slotId+1)%100000);
                this.reports.set(i, nextReq);
            }

        }

        return req;
    }


    /**
     * Returns -1 for an empty list. Returns 100 when no range has a minimum below 100.
     */
    public final int lowestCode(){
        if( this.reports.size()  ==0){
            return -1;
        }
        int lowest = 100;
        for( int i = 0  ;i < this.reports.size(); i++){
            Range range = this.reports.get(i).getCallback();
            if(range== null ){
                continue;
            }

            if(range.getMinValue() < lowest ){
                lowest =range.getMinValue();
            }
        }

        return lowest;

    }

    /**
     * Returns 0 when no range has this minimum or when every matching maximum is 0 or below.
     */
    public final int maxSlotForCode(int code){
        int maxSlot = 0;
        for( int i = 0  ;i < this.reports.size(); i++){
            Range range = this.reports.get(i).getCallback();
            if(range== null ){
                continue;
            }

            if( range.getMinValue() !=code ){
                continue ;
            }

            if( range.getMaxValue()> maxSlot){
                maxSlot = range.getMaxValue();
            }

        }

        return maxSlot;
    }



    public String getAppId() {
        return appId;
    }

    public static String setAppId(AdReportGroup self, String app_id ) {
        self.appId = app_id;
        return app_id;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up here.
     */
    public static ArrayList<AdRequest> setReports(AdReportGroup self, ArrayList<AdRequest> reports )
    {
        self.reports = reports;
        return reports;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public static String setDeviceId(AdReportGroup self, String device_id ) {
        self.deviceId = device_id ;
        return device_id;
    }

    public static class Builder{
        public String appId = "";
        public String deviceId = "";
        public ArrayList<AdRequest> reports = new ArrayList<AdRequest>();

        public Builder withAppId(String app_id){
            this.appId = app_id;
            return this;
        }

        public Builder withReports(ArrayList<AdRequest> reports){
            this.reports = reports ;
            return this;
        }

        public Builder withDeviceId(String device_id){
            this.deviceId = device_id;
            return this;
        }

        /**
         * Fields left unset come out as "" and an empty list.
         */
        public AdReportGroup build(){
            AdReportGroup  buildObj = new AdReportGroup();
            AdReportGroup.setAppId(buildObj, this.appId);
            AdReportGroup.setDeviceId(buildObj, this.deviceId);
            AdReportGroup.setReports(buildObj, this.reports);

            return buildObj;
        }

    }

}
