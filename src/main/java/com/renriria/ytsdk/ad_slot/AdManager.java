/*
 * Holds the ad configuration that the rest of the SDK reads. init stores the app slot, fills the
 * media and slot-type lists and collects device data. requestAds then posts a JSON body built from
 * that data on a ReportRequestThread. On success, parseResponse validates the reply, turns each
 * slot into an AdReportGroup of AdRequest objects, and registers each ad's app id and media in
 * SlotRegistry. The outcome reaches the handler installed by YTSdk as message 100, 101 or 102, and
 * 102 makes YTSdk start the ks and csj SDKs, after which findAd serves AdNative from the parsed
 * slots.
 */
package com.renriria.ytsdk.ad_slot;

import app.ads.csj.AdRequest;
import app.ads.csj.Range;
import app.ad.sdk.SlotRegistry;
import app.net.DeviceInfo;
import app.net.ReportRequestThread;
import app.report.send.AdReportGroup;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renriria.ytsdk.AdNative;
import com.renriria.ytsdk.sdk.AppSlot;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    /**
     * Eagerly created shared instance, so YTSdk, AdNative and the csj init callback all reach the
     * same lists and states through getInstance.
     */
    public static AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public DeviceInfo deviceInfo = null;
    public AppSlot appSlot = null;
    public Handler handler = null;
    /**
     * Parsed slots, kept in response order. Entries are only appended, so a second parsed response
     * adds groups behind the first, and findAd keeps returning the earliest match.
     */
    public ArrayList<AdReportGroup> slots = new ArrayList<>();
    public ArrayList<String> supportedMedia = new ArrayList<>(); // 可以支持的媒体，比如ks（快手）csj（穿山甲）...
    public ArrayList<String> slotTypes = new ArrayList<>(); // 广告位的所有类型。比如banner .。
    /**
     * readyState is set to 1 only by markReady, which the csj init success callback in YTSdk
     * calls, and createAdNative reads both states. volatile makes a write on one thread visible to
     * readers on others.
     */
    public volatile int readyState = 0;
    public volatile int errorState = 0;


    public int getErrorState() {
        return errorState;
    }

    /**
     * Returns null for null or empty arguments, or when no slot matches. Both comparisons ignore
     * case.
     */
    public AdRequest findAd(String ad_slot_id, String ad_type) {
        if (ad_slot_id == null || ad_type == null || ad_slot_id.length() == 0 || ad_type.length() <= 0) {
            return null;
        }
        AdReportGroup slot = null;
        // Linear scan where the first match wins. For example, with groups ("1001","banner") then
        // ("1001","open_screen"), findAd("1001","BANNER") returns the first group's selected ad.
        for (int i = 0; i < slots.size(); i++) {
            AdReportGroup the_slot = slots.get(i);
            if (ad_slot_id.equalsIgnoreCase(the_slot.getSlotId()) &&
                    ad_type.equalsIgnoreCase(the_slot.getSlotType())) {
                slot = the_slot;
                break;
            }
        }

        AdRequest request = null;
        if (slot != null) {
            // The group's selectAd picks which of the slot's ads to return.
            request = slot.selectAd();
        }
        return request;
    }

    /**
     * If no handler is set yet, the result is dropped without a log, which is why YTSdk calls
     * setHandler before requestAds.
     */
    public final void sendMessage(int what, String msg) {
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Each failed check logs and returns, leaving slots unchanged. A JSONException, such as a
     * "slots" entry that is not an object, stops parsing and prints the stack trace, but groups
     * already added stay in slots.
     */
    public final void parseResponse(String responseText) {
        if (responseText.length() == 0 || appSlot == null) return;

        JSONObject root = null;
        try {
            root = new JSONObject(responseText);
            if (!root.has("status")) {
                Log.d("AdManager","==== no key <status> in object ====");
                return;
            }
            int status = root.getInt("status");
            if (status != 0) {
                Log.d("AdManager","==== request ads failed.");
                return;
            }
            if (!root.has("basic")) {
                Log.d("AdManager","==== no key <basic> in object ====");
                return;
            }
            JSONObject basic = root.getJSONObject("basic");
            String pid = "";
            String packageName = "";
            if (basic != null) {
                pid = basic.has("pid") ? basic.getString("pid") : "";
                packageName = basic.has("package") ? basic.getString("package") : "";
            }
            // The reply must echo the app's own pid and package name, compared without case, or
            // nothing is parsed.
            if (!pid.equalsIgnoreCase(appSlot.getPid()) || !packageName.equalsIgnoreCase(appSlot.getPackageName())) {
                Log.d("AdManager","==== 请求广告位于app注册信息不一致，请检查并确认相关数据 ====");
                return;
            }
            if (!root.has("slots")) {
                Log.d("AdManager","==== no key <slots> in object ====");
                return;
            }
            JSONArray slots_json = root.getJSONArray("slots");
            if (slots_json == null || slots_json.length() == 0) {
                Log.d("AdManager","==== has no ads ====");
                return;
            }
            // Slots missing slot_id, slot_type or ads are skipped one by one. A slot whose ads all
            // fail validation still becomes a group, with an empty ad list.
            for (int i = 0; i < slots_json.length(); i++) {
                JSONObject slot_json = slots_json.getJSONObject(i);
                if ( slot_json == null || !slot_json.has("slot_id") ||
                        !slot_json.has("slot_type") || !slot_json.has("ads")) {
                    Log.d("AdManager","==== invalid ad slot ====");
                    continue;
                }
                String ad_slot_id = slot_json.getString("slot_id");
                String ad_type = slot_json.getString("slot_type");

                JSONArray ads = slot_json.getJSONArray("ads");
                ArrayList<AdRequest> requests = new ArrayList<>();
                // 每个广告槽包含广告列表。
                for (int k = 0; k < ads.length(); k++) {
                    JSONObject ad = ads.getJSONObject(k);
                    if ( ad == null || !ad.has("appid") || !ad.has("codeid") ||
                            !ad.has("media") || !ad.has("req") || !ad.has("exp") ||
                            !ad.has("clc") || !ad.has("tacs")) {
                        Log.d("AdManager","==== miss required attribute, please check. ====");
                        continue;
                    }
                    String ad_app_id = ad.getString("appid");
                    String code_id = ad.getString("codeid");
                    String media = ad.getString("media");
                    if (ad_app_id.length() == 0 || code_id.length() == 0 || media.length() == 0) {
                        Log.d("AdManager","==== invalid ad attribute value, please check. ====");
                        continue;
                    }
                    // The app id is registered before req, exp, clc and tacs are read, so an ad
                    // that then throws (for example, tacs not an array) has already reached
                    // SlotRegistry. This registration is what lets YTSdk.initMediaSdk find the
                    // "ks" and "csj" entries after message 102.
                    saveAd(ad_app_id, media, packageName);
                    String req = ad.getString("req");
                    String exp = ad.getString("exp");
                    String clc = ad.getString("clc");
                    JSONArray tacs = ad.getJSONArray("tacs");

                    Range range = null;
                    // Only the first tacs entry is read. Its priority becomes the range minimum
                    // and traffic_ratio the step: priority 10 and traffic_ratio 30 give minimum 10
                    // and step 30. Without both keys the range stays null.
                    if (tacs.length() > 0) {
                        JSONObject tac = tacs.getJSONObject(0);
                        if (tac != null && tac.has("priority") && tac.has("traffic_ratio")) {
                            range = new Range.Builder()
                                    .setMinValue(tac.getInt("priority"))
                                    .setStep(tac.getInt("traffic_ratio"))
                                    .build();

                        }
                    }
                    boolean carousel = false;
                    // Only the text "1" enables carousel; any other value or a missing key leaves
                    // it off.
                    if (ad.has("is_carousel") && ad.getString("is_carousel").equalsIgnoreCase("1")) {
                        carousel = true;
                    }

                    String rewardName = "";
                    if (ad.has("reward_name")) {
                        rewardName = ad.getString("reward_name");
                    }

                    int rewardCount = 0;
                    if (ad.has("reward_count")) {
                        rewardCount = ad.getInt("reward_count");
                    }

                    int intWidth = 0;
                    int intHeight = 0;
                    if (ad.has("size")) {
                        // "size" is WIDTHxHEIGHT; for example "640x100" gives 640 and 100. Any
                        // other shape, a non-numeric part among them, leaves both at 0.
                        String temps[] = ad.getString("size").split("x");
                        // The {1,9} cap keeps each part at most 999999999, below
                        // Integer.MAX_VALUE, so Integer.valueOf cannot overflow. "640x100x5"
                        // splits into three parts and fails the length check.
                        if (2 == temps.length && ad.getString("size").matches("\\d{1,9}x\\d{1,9}")) {
                            intWidth = Integer.valueOf(temps[0]).intValue();
                            intHeight = Integer.valueOf(temps[1]).intValue();
                        }
                    }

                    int ratioWidth = 0;
                    int ratioHeight = 0;
                    if (ad.has("rate")) {
                        // "rate" is W:H; for example "16:9" gives 16 and 9. Any other shape leaves both
                        // at 0.
                        String temps[] = ad.getString("rate").split(":");
                        // Same nine-digit cap. "16:9:1" fails the length check and "16:x" fails
                        // the pattern, and both leave 0 and 0.
                        if (2 == temps.length && ad.getString("rate").matches("\\d{1,9}:\\d{1,9}")) {
                            ratioWidth = Integer.valueOf(temps[0]).intValue();
                            ratioHeight = Integer.valueOf(temps[1]).intValue();
                        }
                    }

                    // User id and extra tag are always empty here, and the three report URLs come
                    // straight from req, clc and exp.
                    AdRequest request = new AdRequest.Builder()
                            .setAppId(ad_app_id)
                            .setCodeId(code_id)
                            .setSlotId(ad_slot_id)
                            .setMedia(media)
                            .setCarousel(carousel)
                            .setRewardName(rewardName)
                            .setRewardAmount(rewardCount)
                            .setImageWidth(intWidth)
                            .setImageHeight(intHeight)
                            .setRatioWidth(ratioWidth)
                            .setRatioHeight(ratioHeight)
                            .setUserId("")
                            .setExtraTag("")
                            .setRequestReportUrl(req)
                            .setClickReportUrl(clc)
                            .setShowReportUrl(exp)
                            .setRange(range)
                        .build();

                    requests.add(request);
                }
                // save to slot.
                AdReportGroup slot = new AdReportGroup.Builder()
                        .withSlotId(ad_slot_id)
                        .withSlotType(ad_type)
                        .withAds(requests)
                    .build();
                slots.add(slot);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void saveAd(String appId, String media, String packageName) {
        SlotRegistry.getInstance().registerSlot(appId, media, packageName);
    }

    public int getReadyState() {
        return readyState;
    }

    /**
     * The request id is the current time in whole seconds, so 125999 ms gives "125". The app and
     * device objects stay empty when their source is null, and a JSONException returns "" rather
     * than a partial body.
     */
    public final String buildRequestBody(String slotType) {
        String requestId = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        String body = "";
        try {
            JSONObject root = new JSONObject();
            root.put("rid", requestId);
            root.put("ver", "1.0.0.0");
            root.put("source_type", "app");
            // requestAds passes "".
            root.put("slot_type", slotType);

            JSONObject appObject = new JSONObject();
            if (this.appSlot != null) {
                appObject.put("package", this.appSlot.getPackageName());
                appObject.put("pid", this.appSlot.getPid());
                appObject.put("appid", this.appSlot.getAppId());
                appObject.put("name", this.appSlot.getAppName());
                appObject.put("ver", this.appSlot.getVer());
                appObject.put("signature", this.appSlot.getSign());
            }
            root.put("app", appObject);

            JSONObject deviceObj = new JSONObject();
            if (deviceInfo != null) {
                deviceObj.put("android_id", deviceInfo.getBuildId());
                deviceObj.put("os", deviceInfo.getPlatform());
                deviceObj.put("imei", deviceInfo.getDeviceId());
            }
            root.put("device", deviceObj);
            body = root.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * onSuccess parses before sending 102, so slots and SlotRegistry entries already exist when
     * YTSdk starts the media SDKs. 102 is sent even when parseResponse rejected the reply. An
     * error sends 100 with its text and a timeout sends 101, and YTSdk reports both to its
     * listener as failure.
     */
    public void requestAds() {
        final String requestBody = buildRequestBody("");
        String url = "https://ads-config.example/api/locations-pid";

        ReportRequestThread requestThread = new ReportRequestThread(url, new ReportRequestThread.Callback() {
            @Override
            public void onError(int code, String error) {
                Log.d("==test==", "== onError: " + error);
                sendMessage(100, error);
            }
            @Override
            public void onTimeout(int code, String error) {
                Log.d("==test==", "== onTimeout: " + error);
                sendMessage(101, "request time out");
            }
            @Override
            public void onSuccess(int status, String responseText) {
                Log.d("==test==", "== onSuccess: " + responseText);
                parseResponse(responseText);
                sendMessage(102, "request success");
            }
        });
        requestThread.setBody(requestBody);
        requestThread.start();
    }

    /**
     * Unlike findAd, this lookup is case sensitive: "ks" is supported but "KS" is not. Before init
     * fills the list, every name returns false.
     */
    public boolean isMediaSupported(String media_name) {
        if (media_name == null || media_name.length() == 0) {
            return false;
        }
        if (supportedMedia.size() == 0) {
            return false;
        }
        if (supportedMedia.contains(media_name)) {
            return true;
        }
        return false;
    }

    public AdManager() {
    }

    /**
     * Each call appends to both lists again, so a second init leaves duplicates. Device data is
     * collected only for a non-null app_slot, and a null app_slot also makes parseResponse return
     * at once.
     */
    public void init(AppSlot app_slot) {
        this.appSlot = app_slot;
        // add supported media.
        supportedMedia.add("ks");
        supportedMedia.add("csj");
        // add slot type.
        slotTypes.add("open_screen");
        slotTypes.add("banner");
        slotTypes.add("mot_video");
        slotTypes.add("immersion");
        slotTypes.add("content_shape");
        slotTypes.add("full_screen");
        // collect device data.
        if (this.appSlot != null) {
            deviceInfo = new DeviceInfo(1);
            deviceInfo.collect(this.appSlot.getContext());
        }
    }

    /**
     * Returns null until slots hold at least one group and either state is non-zero. With slots
     * parsed but the csj init callback not yet run, both states are 0 and the result is null.
     */
    public AdNative createAdNative() {
        if (slots == null || slots.size() == 0 || (getErrorState() == 0 && getReadyState() == 0)) {
            return null;
        }
        return new AdNative();
    }

    public void markReady() {
        readyState = 1;
    }
}
