package app.ad.sdk;

import android.content.Context;

/**
 * Holds one ad slot. XmAdsInitializer reads its context, appId and slotId.
 */
public class AdSlotInfo {
    public AdSlotInfo(){


    }
    public String slotCode;
    public  String slotId;
    public  String slotType;
    public String appId;
    public String extra;
    public Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId(){
        return this.slotId;
    }

    public Context getContext(){
        return  this.context;
    }


    public String getAppId(){
        return this.appId;
    }

    public String getSlotCode() {
        return slotCode;
    }

    /**
     * The static setters return the value they store.
     */
    public static String setAppId(AdSlotInfo obj, String value ){
        obj.appId = value;
        return value;
    }
    public static String setSlotId(AdSlotInfo obj , String value ){
        obj.slotId = value;
        return value;
    }

    public static  String setSlotType(AdSlotInfo obj, String value ){
        obj.slotType = value;
        return value;
    }

    public static String setSlotCode(AdSlotInfo obj, String value ){
        obj.slotCode = value;
        return value;
    }

    public static String setExtra(AdSlotInfo obj,String value ){
        obj.extra = value;
        return value;
    }

    public static Context setContext(AdSlotInfo obj, Context context ){
        obj.context = context;
        return context;
    }

    public static class Builder{
        public String slotCode = "";
        public String slotType = "";
        public String appId = "";
        public String extra = "";
        public Context context = null;
        public String slotId = "";

        public Builder(){

        }
        public Builder withAppId(String value ){
            this.appId =value;
            return  this;
        }

        public Builder withSlotCode(String value){
            this.slotCode = value;
            return this;
        }

        public Builder withSlotType(String value ){
            this.slotType = value;
            return this;
        }

        /**
         * No with- method sets slotId, extra or context. The built slot therefore has slotId "",
         * extra "" and context null until setSlotId and setContext are called on it.
         */
        public AdSlotInfo build(){
           AdSlotInfo slot = new  AdSlotInfo();

            setAppId(slot,this.appId);
            setSlotId(slot,this.slotId );
            setSlotType(slot, this.slotType );
            setSlotCode(slot, this.slotCode);
            setExtra(slot, this.extra);
            setContext(slot, this.context);
            return  slot;
        }

    }

}
