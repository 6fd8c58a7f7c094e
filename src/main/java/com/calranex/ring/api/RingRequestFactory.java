/*
 * Every public builder collects its own form fields in a fresh list and hands it to createPost,
 * which appends the six common client fields, builds the URL and encodes the body. The server base
 * is resolved once, when the class first loads, and resourceUrl is derived from it at that moment,
 * so later changes to the meta-data are not seen. Each builder takes a RequestParam, but none of
 * them reads it, so the body depends only on the explicit arguments and AppConfig.
 */
package com.calranex.ring.api;

import com.calranex.ring.RingApplication;
import com.calranex.ring.config.AppConfig;
import com.calranex.ring.util.ActivityUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the content server's requests. Each one is a POST to serverUrl + path whose form body
 * (UTF-8) holds the call's own values and the client's common values from AppConfig.
 */
public class RingRequestFactory {

    /** 内容服务器地址，取自 meta-data RING_SERVER，没有时用本机地址 */
    private static final String serverUrl = getServerUrl();

    /** 资源服务器地址，ImageUtil 用它替换资源路径的前缀，结尾不带 "/" */
    public static String resourceUrl = serverUrl + "/res";

    /**
     * The manager is not kept: the requests are built without it.
     */
    public RingRequestFactory(HttpManager manager) {
    }

    /**
     * Runs during static initialisation, so RingApplication.getInstance() must already return the
     * application when this class is first touched. A null result from getMetaData selects the
     * built-in default.
     */
    private static String getServerUrl() {
        String url = ActivityUtil.getMetaData(RingApplication.getInstance(), "RING_SERVER");
        return url != null ? url : "http://127.0.0.1:18080";
    }

    /**
     * There are no call-specific fields, so the body holds only the six common fields that
     * createPost adds.
     */
    public HttpPost createVersionCheckRequest(RequestParam param) {
        return createPost("/version/check", new ArrayList<NameValuePair>());
    }

    /**
     * versionId goes under the name "id" as a decimal string.
     */
    public HttpPost createVersionUpdate(RequestParam param, int versionId) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("id", String.valueOf(versionId)));
        return createPost("/version/update", values);
    }

    public HttpPost createGetSectionsRequest(RequestParam param) {
        return createPost("/sections", new ArrayList<NameValuePair>());
    }

    /**
     * Numbers are sent as decimal strings: page 2 with pageSize 20 sends page=2 and page_size=20,
     * followed by the common fields.
     */
    public HttpPost createMixtureTopicsRequest(RequestParam param, int page, int pageSize) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("page", String.valueOf(page)));
        values.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
        return createPost("/topics", values);
    }

    public HttpPost createAdListRequest(RequestParam param, int adSlot, int page, int pageSize) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("ad_slot", String.valueOf(adSlot)));
        values.add(new BasicNameValuePair("page", String.valueOf(page)));
        values.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
        return createPost("/ads", values);
    }

    /**
     * topic_type and topic_id pick the topic whose rings are listed, paged the same way as the
     * other list calls.
     */
    public HttpPost createSectionRingsRequest(RequestParam param, int topicType, int topicId, int page, int pageSize) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("topic_type", String.valueOf(topicType)));
        values.add(new BasicNameValuePair("topic_id", String.valueOf(topicId)));
        values.add(new BasicNameValuePair("page", String.valueOf(page)));
        values.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
        return createPost("/topic/rings", values);
    }

    /**
     * The imei string is added exactly as given, with no check or trimming.
     */
    public HttpPost createImeiRequest(RequestParam param, String imei) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("imei", imei));
        return createPost("/imei", values);
    }

    public HttpPost createBookStatRequest(RequestParam param, String ringtoneId, int type) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("ringtone_id", ringtoneId));
        values.add(new BasicNameValuePair("type", String.valueOf(type)));
        return createPost("/stat/book", values);
    }

    /**
     * The three flags say whether the ring was ordered, listened to or downloaded.
     */
    public HttpPost createTopicRingStatRequest(RequestParam param, String ringtoneId, int topicId, int topicType,
            int ordered, int listened, int downloaded) {
        // Each flag is sent as its int value under the shorter names order, listen and download.
        // For example, a ring that was only listened to sends 0, 1, 0.
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("ringtone_id", ringtoneId));
        values.add(new BasicNameValuePair("topic_id", String.valueOf(topicId)));
        values.add(new BasicNameValuePair("topic_type", String.valueOf(topicType)));
        values.add(new BasicNameValuePair("order", String.valueOf(ordered)));
        values.add(new BasicNameValuePair("listen", String.valueOf(listened)));
        values.add(new BasicNameValuePair("download", String.valueOf(downloaded)));
        return createPost("/stat/topic_ring", values);
    }

    /**
     * Adds the common values and encodes all of them into the body, so a null or non-ASCII value
     * cannot break the URL.
     */
    private HttpPost createPost(String path, List<NameValuePair> values) {
        // The common fields are appended after the call's own fields, so they always come last.
        // The caller's list is changed in place, which is harmless because every builder passes a
        // new list.
        values.add(new BasicNameValuePair("version", AppConfig.versionName));
        values.add(new BasicNameValuePair("channel", AppConfig.oem));
        values.add(new BasicNameValuePair("model", AppConfig.deviceModel));
        values.add(new BasicNameValuePair("os", AppConfig.osVersion));
        values.add(new BasicNameValuePair("device", AppConfig.deviceInfo));
        // The account id comes from a method call made per request, while the other five values
        // are static fields read at this moment.
        values.add(new BasicNameValuePair("account", AppConfig.getAccountId()));
        // The path is joined directly, so every path starts with "/" and serverUrl must not end
        // with one, or the URL gets a double slash.
        HttpPost post = new HttpPost(serverUrl + path);
        try {
            post.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        return post;
    }
}
