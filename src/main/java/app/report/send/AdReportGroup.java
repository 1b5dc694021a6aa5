package app.report.send;

import app.ads.csj.AdRequest;
import app.ads.csj.Range;

import java.util.ArrayList;

public class AdReportGroup {

    public AdReportGroup(){

    }

    public String slotId;
    public String slotType;
    public ArrayList<AdRequest> ads = new ArrayList<AdRequest>();

    /**
     * Picks the ad for the lowest range minimum (the priority). Returns null when the list is
     * empty (-1), when the lowest minimum is 0 or below, or when it is 100. The result is 100 when
     * no ad has a range or no minimum is below 100. Example: minimums 5 and 3 give priority 3.
     */
    public AdRequest selectAd(){
        int priority = this.lowestPriority();
        if(priority <= 0 || 100 == priority ){
            return null;
        }

        AdRequest req = findAd( priority );

        return req;

    }

    /**
     * Returns null only for an empty list. Otherwise it falls back to the first ad in three
     * cases: there is one ad, no matching range has a maximum above 0, or nothing matches.
     */
    public final AdRequest findAd(int priority){
        if(this.ads.size() == 0 ){
            return null;
        }

        AdRequest req = this.ads.get(0);
        if(1 == this.ads.size() ){
            return req;
        }

        int maxValue = this.maxValueForPriority(priority);
        if(0 == maxValue ){
            return req;
        }

        // maxValue is the largest maximum among ranges with this minimum, so at least one range
        // matches it.
        req = matchAd(priority, maxValue);

        return req== null ? this.ads.get(0) : req;

    }

    // Returns the ad whose range matches priority and maxValue; the other ads
    // with the same priority are moved on to the next maximum.
    public final AdRequest matchAd(int priority, int maxValue){
        AdRequest req = null;

        for (int i = 0 ; i< this.ads.size() ;i++ ){

            Range range = this.ads.get(i).getRange();
            if(range== null ){
                continue;
            }

            if(range.getMinValue() !=priority ){
                continue;
            }

            if(range.getMaxValue() == maxValue ){
                req = this.ads.get(i);
            }else{
                AdRequest nextReq =  this.ads.get(i);
                // Ads that share the priority but not the largest maximum get maxValue + 1,
                // wrapped at 100000. Example: 41 gives 42 and 99999 gives 0. When several ranges
                // hold the largest maximum, the last one is returned.
                nextReq.setRangeMaxValue((maxValue+1)%100000);
                this.ads.set(i, nextReq);
            }

        }

        return req;
    }


    /**
     * Returns -1 for an empty list. Returns 100 when no range has a minimum below 100.
     */
    public final int lowestPriority(){
        if( this.ads.size()  ==0){
            return -1;
        }
        int lowest = 100;
        for( int i = 0  ;i < this.ads.size(); i++){
            Range range = this.ads.get(i).getRange();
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
    public final int maxValueForPriority(int priority){
        int maxValue = 0;
        for( int i = 0  ;i < this.ads.size(); i++){
            Range range = this.ads.get(i).getRange();
            if(range== null ){
                continue;
            }

            if( range.getMinValue() !=priority ){
                continue ;
            }

            if( range.getMaxValue()> maxValue){
                maxValue = range.getMaxValue();
            }

        }

        return maxValue;
    }



    public String getSlotId() {
        return slotId;
    }

    public String getSlotType() {
        return slotType;
    }

    public static class Builder{
        public String slotId = "";
        public String slotType = "";
        public ArrayList<AdRequest> ads = new ArrayList<AdRequest>();

        public Builder withSlotId(String slot_id){
            this.slotId = slot_id;
            return this;
        }

        /**
         * The built group keeps the given list itself, so later changes the caller makes to it
         * show up there.
         */
        public Builder withAds(ArrayList<AdRequest> ads){
            this.ads = ads ;
            return this;
        }

        public Builder withSlotType(String slot_type){
            this.slotType = slot_type;
            return this;
        }

        /**
         * Fields left unset come out as "" and an empty list.
         */
        public AdReportGroup build(){
            AdReportGroup  buildObj = new AdReportGroup();
            buildObj.slotId = this.slotId;
            buildObj.slotType = this.slotType;
            buildObj.ads = this.ads;

            return buildObj;
        }

    }

}
