/*
 * Reads paging numbers from a paginator object into a RingSettings; the list parsers also use it
 * for their "paginator" field.
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.RingSettings;
import com.calranex.ring.parse2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaginatorParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parsePaginator(json);
    }

    /**
     * Never returns null. An absent key leaves its field at the default, and a present non-numeric
     * value makes getInt throw JSONException.
     */
    public RingSettings parsePaginator(JSONObject json) throws JSONException {
        RingSettings result = new RingSettings();

        if (json.has("page")) {
            result.page = json.getInt("page");
        }
        if (json.has("page_size")) {
            result.pageSize = json.getInt("page_size");
        }
        if (json.has("total_page")) {
            result.totalPages = json.getInt("total_page");
        }
        if (json.has("total_result")) {
            result.totalResults = json.getInt("total_result");
        }

        return result;
    }
}
