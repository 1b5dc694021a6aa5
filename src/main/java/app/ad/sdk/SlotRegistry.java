package app.ad.sdk;

import java.util.ArrayList;

public class SlotRegistry {

    public static SlotRegistry getInstance(){
        return  instance;
    }

    public static SlotRegistry instance = new SlotRegistry();

    public ArrayList<AdSlotInfo> slots = new ArrayList<AdSlotInfo>();

    public SlotRegistry(){

    }

    /**
     * A slot is added only when no stored slot has the same appId and media, both compared
     * ignoring case. An existing slot keeps its old packageName.
     */
    public void registerSlot(String appId , String media, String packageName ){
        boolean  has = false;
        for(int i = 0 ; i < slots.size(); i++){
            AdSlotInfo slot = this.slots.get(i);
            if(slot.getAppId().compareToIgnoreCase(appId) != 0 ){
                continue;
            }

            if(slot.getMedia().compareToIgnoreCase(media) == 0 ){
                has = true;
                break;
            }
        }

        if(!has ){
            AdSlotInfo newslot = new AdSlotInfo.Builder()
                    .withAppId(appId)
                    .withPackageName(packageName)
                    .withMedia(media)
                    .build();

            this.slots.add(newslot);
        }

    }

    /**
     * Matches media ignoring case, across all appIds. When several slots match, the last one
     * wins. Returns null when none match.
     */
    public AdSlotInfo findSlot(String media ){

        AdSlotInfo matched = null;
        for(int i = 0 ; i < this.slots.size(); i++){
            AdSlotInfo slot = this.slots.get(i);
            if(media.compareToIgnoreCase( slot.getMedia()) ==0 ){

                matched = this.slots.get(i);
            }
        }

        return matched;
    }



}
