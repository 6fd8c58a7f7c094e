/*
 * Parses a paged ringtone listing that also carries SMS data into a SmsRingBundle. After
 * unwrapping an optional "response" object, it reads "paginator" via PaginatorParser,
 * "ringtone_list" via RingParser as Ring entries, and two SMS strings into a fresh SmsInfo.
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.SmsInfo;
import com.calranex.ring.objects.SmsRingBundle;
import com.calranex.ring.parse2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsRingtoneListParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parseSmsRingtoneList(json);
    }

    public SmsRingBundle parseSmsRingtoneList(JSONObject json) throws JSONException {
        SmsRingBundle result = new SmsRingBundle();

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
                result.files = new RingParser().parseArray((JSONArray) value);
        }

        // The SmsInfo is created before the null check, so sms is non-null in any bundle returned,
        // even when both SMS keys are absent.
        result.sms = new SmsInfo();
        if (json.has("sms_command")) {
            result.sms.number = json.getString("sms_command");
        }
        if (json.has("sms_number")) {
            result.sms.content = json.getString("sms_number");
        }

        // Without a parsed ringtone list, the whole bundle is discarded and null returned,
        // including the paginator and SMS data.
        if (result.files == null)
            return null;

        return result;
    }
}
