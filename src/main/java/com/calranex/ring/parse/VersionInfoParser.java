/*
 * Reads version information into a RingState from a "version_info" object, found either at the top
 * level or inside an optional "response" object.
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.RingState;
import com.calranex.ring.parse2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfoParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parseVersionInfo(json);
    }

    /**
     * Returns null unless "version_info" is present and is an object. In that case a RingState is
     * always returned, with absent keys leaving their fields at the defaults.
     */
    public RingState parseVersionInfo(JSONObject json) throws JSONException {
        if (json.has("response")) {
            Object value = json.get("response");
            if (value instanceof JSONObject)
                json = (JSONObject) value;
        }

        if (json.has("version_info")) {
            Object value = json.get("version_info");
            if (value instanceof JSONObject) {
                RingState result = new RingState();

                // Parse the result parameters
                JSONObject versionInfo = (JSONObject) value;
                if (versionInfo.has("id")) {
                    result.id = versionInfo.getInt("id");
                }
                if (versionInfo.has("prompt")) {
                    result.prompt = versionInfo.getString("prompt");
                }
                if (versionInfo.has("version")) {
                    result.version = versionInfo.getString("version");
                }
                // getBoolean accepts a boolean or the strings "true" or "false" in any case, and
                // throws JSONException for anything else, such as 1.
                if (versionInfo.has("latest")) {
                    result.latest = versionInfo.getBoolean("latest");
                }

                return result;
            }
        }

        return null;
    }
}
