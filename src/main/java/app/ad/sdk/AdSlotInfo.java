/*
 * Holds the settings of one ad slot: app id, slot id, media, package name, extra text and Android
 * context. They are filled directly, through the setters, or by the nested Builder.
 */
package app.ad.sdk;

import android.content.Context;

public class AdSlotInfo {
    public AdSlotInfo(){


    }
    /**
     * An object made with the plain constructor has every field null until it is set, and the
     * getters return these values as they are.
     */
    public String media;
    public  String slotId;
    public  String packageName;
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

    public String getMedia() {
        return media;
    }

    /**
     * Builder fields start as empty strings and a null context. Only appId, media and packageName
     * have with-methods, so slotId, extra and context keep these defaults unless their public
     * fields are assigned directly.
     */
    public static class Builder{
        public String media = "";
        public String packageName = "";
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

        public Builder withMedia(String value){
            this.media = value;
            return this;
        }

        public Builder withPackageName(String value ){
            this.packageName = value;
            return this;
        }

        /**
         * Each call makes a new slot from the current builder fields, so reassigning a builder
         * field afterwards leaves slots already built unchanged.
         */
        public AdSlotInfo build(){
           AdSlotInfo slot = new  AdSlotInfo();

            slot.appId = this.appId;
            slot.slotId = this.slotId;
            slot.packageName = this.packageName;
            slot.media = this.media;
            slot.extra = this.extra;
            slot.context = this.context;
            return  slot;
        }

    }

}
