/*
 * Common base for the parsers; its parseArray fails with a JSONException unless a subclass
 * overrides it.
 */
package com.calranex.ring.parse;

import com.calranex.ring.parse2.ResponseList;
import com.calranex.ring.parse2.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseParser implements ResponseParser {

    // Parsers that accept a JSONArray override this.
    public ResponseList parseArray(JSONArray json) throws JSONException {
        throw new JSONException("Unexpected JSONArray parse type encountered.");
    }
}
