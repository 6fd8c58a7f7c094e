/*
 * Reads a response header into a RingSegment, taking the nested "response_header" object when
 * there is one and the given object otherwise. Three string fields are converted to integers, and
 * "error_info" is copied as text.
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.RingSegment;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.util.ChineseNumberUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHeaderParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parseResponseHeader(json);
    }

    public RingSegment parseResponseHeader(JSONObject json) throws JSONException {
        if (json.has("response_header")) {
            Object value = json.get("response_header");
            if (value instanceof JSONObject)
                json = (JSONObject) value;
        }

        RingSegment result = new RingSegment();

        // Each numeric field is set only when ChineseNumberUtil.isNumeric accepts the string read
        // with getString; otherwise that field keeps its default value.
        if (json.has("status")) {
            String status = json.getString("status");
            if (ChineseNumberUtil.isNumeric(status))
                result.index = Integer.parseInt(status);
        }

        if (json.has("sequence_id")) {
            String sequenceId = json.getString("sequence_id");
            if (ChineseNumberUtil.isNumeric(sequenceId))
                result.start = Integer.parseInt(sequenceId);
        }

        if (json.has("command")) {
            String command = json.getString("command");
            if (ChineseNumberUtil.isNumeric(command))
                result.end = Integer.parseInt(command);
        }

        if (json.has("error_info")) {
            result.label = json.getString("error_info");
        }
        return result;
    }
}
