/*
 * Parses a paged ringtone listing into a RingListBundle. It unwraps an optional "response" object,
 * then reads "paginator" through PaginatorParser into settings and "ringtone_list" through
 * RingtoneParser into files as RBTRing entries.
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.RingListBundle;
import com.calranex.ring.parse2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingtoneListParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parseRingtoneList(json);
    }

    public RingListBundle parseRingtoneList(JSONObject json) throws JSONException {
        RingListBundle result = new RingListBundle();

        if (json.has("response")) {
            Object value = json.get("response");
            if (value instanceof JSONObject)
                json = (JSONObject) value;
        }

        if (json.has("paginator")) {
            Object value = json.get("paginator");
            if (value instanceof JSONObject)
                result.settings = new PaginatorParser().parsePaginator((JSONObject) value);
        }

        if (json.has("ringtone_list")) {
            Object value = json.get("ringtone_list");
            if (value instanceof JSONArray)
                result.files = new RingtoneParser().parseArray((JSONArray) value);
        }

        // Returns null when no ringtone list was produced: the key is missing, is not an array, or
        // holds no JSONObject elements. Any parsed paginator is then discarded too.
        if (result.files == null)
            return null;

        return result;
    }
}
