/*
 * Parses ringtone JSON into RBTRing objects, singly or from an array. parseArray passes every
 * JSONObject element to parseRingtone. parseRingtone unwraps an optional "response" object and
 * builds an RBTRing only when "ringtone_id" is present. RingtoneListParser uses this class for the
 * "ringtone_list" array.
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.RBTRing;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingtoneParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parseRingtone(json);
    }

    /**
     * An empty array, or one with no JSONObject elements, gives null rather than an empty list.
     */
    @Override
    public ResponseList parseArray(JSONArray json) throws JSONException {
        ResponseList result = new ResponseList();

        // Add each ringtone to |result|.
        for (int i = 0, j = json.length(); i < j; i++) {
            Object value = json.get(i);
            if (value instanceof JSONObject)
                result.add(parseRingtone((JSONObject) value));
        }

        if (result.isEmpty())
            return null;

        return result;
    }

    /**
     * The id is kept as a string in rbtId, whereas RingParser reads the same key with getInt.
     * Returns null when the key is missing.
     */
    public RBTRing parseRingtone(JSONObject json) throws JSONException {
        if (json.has("response")) {
            Object value = json.get("response");
            if (value instanceof JSONObject)
                json = (JSONObject) value;
        }

        // A ringtone is only created when the json carries its id
        RBTRing result = null;
        if (json.has("ringtone_id")) {
            result = new RBTRing();
            result.rbtId = json.getString("ringtone_id");
        }

        // Get the optional attributes of the RBTRing
        if (result != null) {
            if (json.has("shake_ring_id")) {
                result.shakeRingId = json.getString("shake_ring_id");
            }
            if (json.has("ringtone_name")) {
                result.title = json.getString("ringtone_name");
            }
            if (json.has("artist")) {
                result.artist = json.getString("artist");
            }
            if (json.has("mp3_url")) {
                result.url = json.getString("mp3_url");
            }
            // Counts, duration and size use getInt, so a present non-numeric value throws
            // JSONException, while absent keys leave the defaults.
            if (json.has("click_num")) {
                result.clickNum = json.getInt("click_num");
            }
            if (json.has("listen_num")) {
                result.listenNum = json.getInt("listen_num");
            }
            if (json.has("duration")) {
                result.duration = json.getInt("duration");
            }
            if (json.has("fileSize")) {
                result.fileSize = json.getInt("fileSize");
            }
        }

        return result;
    }
}
