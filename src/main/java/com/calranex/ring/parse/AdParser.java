/*
 * Turns ad JSON into RingInfo objects, one per object or one per element of an array. parseArray
 * hands each JSONObject element to parseAd and gathers the results in a ResponseList. parseAd
 * first unwraps an optional "response" object and builds a RingInfo only if "ad_id" is present.
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.RingInfo;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parseAd(json);
    }

    /**
     * An empty array, or one with no JSONObject elements, yields null instead of an empty list, so
     * callers such as AdResponseParser must check for null.
     */
    @Override
    public ResponseList parseArray(JSONArray json) throws JSONException {
        ResponseList result = new ResponseList();

        // Add each ad to |result|.
        for (int i = 0, j = json.length(); i < j; i++) {
            Object value = json.get(i);
            if (value instanceof JSONObject)
                result.add(parseAd((JSONObject) value));
        }

        if (result.isEmpty())
            return null;

        return result;
    }

    /**
     * Returns null when "ad_id" is missing, and a present but non-numeric id makes getInt throw
     * JSONException. A "response" value that is not an object, such as JSONObject.NULL, leaves the
     * outer object in use.
     */
    public RingInfo parseAd(JSONObject json) throws JSONException {
        if (json.has("response")) {
            Object value = json.get("response");
            if (value instanceof JSONObject)
                json = (JSONObject) value;
        }

        // An ad is only created when the json carries its id
        RingInfo result = null;
        if (json.has("ad_id")) {
            result = new RingInfo();
            result.id = json.getInt("ad_id");
        }

        // Get the optional attributes of the ad
        if (result != null) {
            if (json.has("ad_name")) {
                result.name = json.getString("ad_name");
            }
            if (json.has("image_url")) {
                result.imageUrl = json.getString("image_url");
            }
            if (json.has("ad_url")) {
                result.adUrl = json.getString("ad_url");
            }
            if (json.has("description")) {
                result.description = json.getString("description");
            }
        }

        return result;
    }
}
