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
     * A slot is added only when no stored slot has the same appId and slotCode, both compared
     * ignoring case. An existing slot keeps its old slotType.
     */
    public void registerSlot(String appId , String slotCode, String slotType ){
        boolean  has = false;
        for(int i = 0 ; i < slots.size(); i++){
            AdSlotInfo slot = this.slots.get(i);
            if(slot.getAppId().compareToIgnoreCase(appId) != 0 ){
                continue;
            }

            if(slot.getSlotCode().compareToIgnoreCase(slotCode) == 0 ){
                has = true;
                break;
            }
        }

        if(!has ){
            AdSlotInfo newslot = new AdSlotInfo.Builder()
                    .withAppId(appId)
                    .withSlotType(slotType)
                    .withSlotCode(slotCode)
                    .build();

            this.slots.add(newslot);
        }

    }

    /**
     * Matches slotCode ignoring case, across all appIds. When several slots match, the last one
     * wins. Returns null when none match.
     */
    public AdSlotInfo findSlot(String slotCode ){

        AdSlotInfo matched = null;
        for(int i = 0 ; i < this.slots.size(); i++){
            AdSlotInfo slot = this.slots.get(i);
            if(slotCode.compareToIgnoreCase( slot.getSlotCode()) ==0 ){

                matched = this.slots.get(i);
            }
        }

        return matched;
    }



}
