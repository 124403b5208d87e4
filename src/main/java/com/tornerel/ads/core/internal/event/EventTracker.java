/*
 * Turns a numeric event id and a JSON payload into a named analytics event sent through the
 * EventIo holder. init builds that holder from the application context and fires it, and track
 * later reaches it through EventIoHolder.getHolder(). track looks up the name with getEventName,
 * copies the payload into a flat map, adds fields from TorneRelAds.getDefault() and passes the map
 * to the holder. Both methods print any failure instead of throwing it.
 */
package com.tornerel.ads.core.internal.event;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.segment.Segment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EventTracker {
    /**
     * Set by init from the given context; no other code in this class reads it.
     */
    private static Context appContext;

    public static void init(Context context) {
        if (!isEnabled()) {
            return;
        }
        try {
            // The cast only works when getApplicationContext returns an Application; otherwise the
            // ClassCastException is caught below and no holder is built.
            appContext = context.getApplicationContext();
            EventIoHolder.createHolder(EventIoConfigFactory.toBuilder((Application) appContext).build()).fire();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void track(int eventId, JSONObject jsonObject) {
        if (!isEnabled()) {
            return;
        }
        try {
            // A null payload sends nothing, even for a known id.
            if (jsonObject == null) {
                return;
            }
            String eventName = getEventName(eventId);
            // Ids that getEventName does not map to a non-empty name are dropped before any map is
            // built.
            if (TextUtils.isEmpty(eventName)) {
                return;
            }
            Map<String, Object> dataMap = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.opt(key);
                if (value instanceof JSONObject) {
                    // Nested objects are flattened into the top-level map
                    JSONObject valueJson = (JSONObject) value;
                    Iterator<String> valueIterator = valueJson.keys();
                    while (valueIterator.hasNext()) {
                        String valueKey = valueIterator.next();
                        // Only one level is flattened, so a JSONObject inside a nested object is
                        // stored as the value itself. All keys share one map, so when a nested key
                        // matches another key, the value put last wins, following JSONObject key
                        // order.
                        dataMap.put(valueKey, valueJson.opt(valueKey));
                    }
                } else {
                    dataMap.put(key, value);
                }
            }
            // This is put after the payload loop, so it replaces any payload key with the same
            // name.
            dataMap.put("appid", TorneRelAds.getDefault().getAppId());
            dataMap.put("", 274);
            Segment segment = TorneRelAds.getDefault().getSegment();
            // The channel is added only when a segment exists and its channel is non-empty.
            if (segment != null) {
                String channel = segment.getChannel();
                if (!TextUtils.isEmpty(channel)) {
                    dataMap.put("", channel);
                }
            }
            EventIoHolder.getHolder().trackEvent(eventName, dataMap);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed lookup from event id to event name, for example 3004 to med_ad_call_show; any id not
     * listed falls through to the default branch.
     */
    private static String getEventName(int id) {
        switch (id) {
            case 1000:
                return "med_app_start";
            case 1001:
                return "med_sdk_init_start";
            case 1002:
                return "med_sdk_init_end";
            case 2000:
                return "med_req_adunit_start";
            case 2001:
                return "med_req_adunit_end";
            case 2002:
                return "med_req_adconfig_start";
            case 2003:
                return "med_req_adconfig_end";
            case 3000:
                return "med_req_lineitem_start";
            case 3001:
                return "med_req_lineitem_end";
            case 3002:
                return "";
            case 3004:
                return "med_ad_call_show";
            case 3005:
                return "";
            case 3006:
                return "";
            case 3007:
                return "";
            case 3008:
                return "med_video_play_start";
            case 3009:
                return "med_video_play_end";
            case 3010:
                return "med_reward_result";
            case 4001:
                return "med_gm_show_error";
            case 4002:
                return "med_accessbility_service";
            default:
                return "";
        }
    }

    private static boolean isEnabled() {
        return true;
    }
}
