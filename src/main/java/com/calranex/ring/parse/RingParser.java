/*
 * Parses ringtone JSON into Ring objects, each carrying an optional list of RingFile entries.
 * parseArray sends every JSONObject element to parseRing. parseRing unwraps an optional "response"
 * object, needs "ringtone_id" to create a Ring, and passes a "files" array to parseRingFiles.
 * SmsRingtoneListParser uses parseArray for its "ringtone_list".
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.Ring;
import com.calranex.ring.objects.RingFile;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parseRing(json);
    }

    /**
     * Returns null for an empty array or one whose elements are all non-objects; otherwise the
     * list follows array order.
     */
    @Override
    public ResponseList parseArray(JSONArray json) throws JSONException {
        ResponseList result = new ResponseList();

        // Add each ringtone to |result|.
        for (int i = 0, j = json.length(); i < j; i++) {
            Object value = json.get(i);
            if (value instanceof JSONObject)
                result.add(parseRing((JSONObject) value));
        }

        if (result.isEmpty())
            return null;

        return result;
    }

    /**
     * Returns null when "ringtone_id" is absent. Integer fields use getInt, so a present value
     * that is neither a number nor a numeric string throws JSONException, which also aborts the
     * whole parse in parseArray.
     */
    public Ring parseRing(JSONObject json) throws JSONException {
        if (json.has("response")) {
            Object value = json.get("response");
            if (value instanceof JSONObject)
                json = (JSONObject) value;
        }

        // A ring is only created when the json carries its id
        Ring result = null;
        if (json.has("ringtone_id")) {
            result = new Ring();
            result.id = json.getInt("ringtone_id");
        }

        // Get the optional attributes of the Ring
        if (result != null) {
            if (json.has("ringtone_name")) {
                result.title = json.getString("ringtone_name");
            }
            if (json.has("artist")) {
                result.artist = json.getString("artist");
            }
            if (json.has("charging_id")) {
                result.sortOrder = json.getInt("charging_id");
            }
            if (json.has("price")) {
                result.playCount = json.getInt("price");
            }
            if (json.has("click_num")) {
                result.downloads = json.getInt("click_num");
            }
            if (json.has("listen_num")) {
                result.price = json.getInt("listen_num");
            }
            if (json.has("download_num")) {
                result.status = json.getInt("download_num");
            }
            // files stays unset when the key is missing or not an array, and is null when
            // parseRingFiles finds no object entries.
            if (json.has("files")) {
                Object value = json.get("files");
                if (value instanceof JSONArray)
                    result.files = parseRingFiles((JSONArray) value);
            }
        }

        return result;
    }

    /**
     * Unlike parseRing, this needs no id key: every JSONObject entry yields a RingFile, so an
     * entry like {} still adds one with default fields. Non-object entries are skipped, and when
     * nothing was added the method returns null.
     */
    public ResponseList parseRingFiles(JSONArray json) throws JSONException {
        ResponseList result = new ResponseList();

        for (int i = 0, j = json.length(); i < j; i++) {
            Object value = json.get(i);
            if (!(value instanceof JSONObject))
                continue;

            JSONObject file = (JSONObject) value;

            RingFile ringFile = new RingFile();
            if (file.has("ring_type")) {
                ringFile.type = file.getString("ring_type");
            }
            if (file.has("mp3_uri")) {
                ringFile.url = file.getString("mp3_uri");
            }
            if (file.has("duration")) {
                ringFile.duration = file.getInt("duration");
            }
            if (file.has("file_size")) {
                ringFile.fileSize = file.getInt("file_size");
            }

            result.add(ringFile);
        }

        if (result.isEmpty())
            return null;

        return result;
    }
}
