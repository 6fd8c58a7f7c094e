/*
 * Routes every ring-service call through one shared Apache HttpClient: each public request method
 * first checks connectivity, has RingRequestFactory build the request, runs it through the
 * BasicAuthRequester with a matching parser, and repeats while shouldRetry allows. execute
 * converts every exception into a RingSegment, so callers get either a parsed Response or a
 * RingSegment carrying an error label and possibly a code. The constructor creates the factory,
 * passing itself, and only then calls initClient. getInstance lazily creates one shared instance.
 */
package com.calranex.ring.api;

import com.calranex.ring.api.client.BaseRequester;
import com.calranex.ring.api.client.BasicAuthRequester;
import com.calranex.ring.api.client.HttpRequester;
import com.calranex.ring.api.error.ApiException;
import com.calranex.ring.api.error.ApiResponseException;
import com.calranex.ring.api.error.UnknownApiException;
import com.calranex.ring.objects.RingSegment;
import com.calranex.ring.parse.AdResponseParser;
import com.calranex.ring.parse.ResponseHeaderParser;
import com.calranex.ring.parse.RingtoneListParser;
import com.calranex.ring.parse.SectionsParser;
import com.calranex.ring.parse.SmsRingtoneListParser;
import com.calranex.ring.parse.TopicsParser;
import com.calranex.ring.parse.VersionInfoParser;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseParser;
import com.calranex.ring.util.ChineseNumberUtil;
import com.calranex.ring.util.LogUtil;
import com.calranex.ring.util.NetUtil;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpManager {

    /**
     * Created on the first getInstance call; the public constructor still allows separate
     * instances.
     */
    private static HttpManager instance;
    private final String tag = HttpManager.class.getSimpleName();
    private DefaultHttpClient httpClient;
    /**
     * Attempt ceiling for shouldRetry: with 2, a request that keeps failing with index -1000 is
     * sent at most twice.
     */
    private int maxRetries = 2;
    /**
     * Replaced each time initClient runs; execute always uses whichever executor is current.
     */
    private HttpRequester requestExecutor;
    private RingRequestFactory requestFactory;

    public HttpManager() {
        LogUtil.logDebug(tag, "网络连接初始化");
        if (requestFactory == null) {
            // The factory receives this before initClient runs, so anything it reads from this
            // during its construction still sees httpClient and requestExecutor as null.
            requestFactory = new RingRequestFactory(this);
        }
        initClient();
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Returns null when request is null, otherwise the executor's parsed Response.
     * ApiResponseException, UnknownApiException, IOException and any other Exception become a
     * RingSegment whose label is the exception message, with no index set here. Only the general
     * ApiException branch goes through errorToResult and can carry an index.
     */
    private Response execute(HttpRequestBase request, ResponseParser parser) {
        Response r = null;
        if (request != null) {
            try {
                r = requestExecutor.execute(request, parser);
            } catch (ApiResponseException e) {
                r = new RingSegment();
                ((RingSegment) r).label = e.getMessage();
            } catch (UnknownApiException e) {
                r = new RingSegment();
                ((RingSegment) r).label = e.getMessage();
            } catch (ApiException e) {
                r = errorToResult(e);
            } catch (IOException e) {
                r = new RingSegment();
                ((RingSegment) r).label = e.getMessage();
            } catch (Exception e) {
                r = new RingSegment();
                ((RingSegment) r).label = e.getMessage();
            }
        }
        return r;
    }

    /**
     * With no error code, the message becomes the label. With a code, the code is the label, and a
     * message that ChineseNumberUtil.isNumeric accepts becomes the index: errMsg "500" with
     * errCode "E1" gives index 500 and label "E1". A non-numeric message leaves index untouched.
     */
    protected static RingSegment errorToResult(ApiException e) {
        RingSegment result = new RingSegment();
        String errMsg = e.getMessage();
        String errCode = e.getErrorCode();
        if (errCode == null) {
            result.label = errMsg;
        } else {
            if (ChineseNumberUtil.isNumeric(errMsg)) {
                result.index = Integer.parseInt(errMsg);
            }
            result.label = errCode;
        }
        return result;
    }

    // only code -1000 is retried, and only while under the retry limit
    private boolean shouldRetry(Response result, int retries) {
        // The cast holds because every caller checks instanceof RingSegment before calling.
        RingSegment e = (RingSegment) result;
        switch (e.index) {
        case -1000:
            if (retries < maxRetries) {
                return true;
            } else {
                return false;
            }
        default:
            return false;
        }
    }

    /**
     * Returns a RingSegment with index -1001 when NetUtil.checkNetwork reports -1001, otherwise
     * null. Callers treat null as permission to send, so the offline result is returned without
     * any request being built.
     */
    private RingSegment networkUnavailable() {
        RingSegment result = null;
        int ret = NetUtil.checkNetwork();
        if (-1001 == ret) {
            result = new RingSegment();
            result.index = -1001;
        }
        return result;
    }

    public Response requestVersionUpdate(int versionId) {
        Response result = networkUnavailable();
        if (result == null) {
            boolean retry = true;
            int retries = 0;
            // This loop is shared by every request method. retries counts attempts starting at 1,
            // and any result that is not a RingSegment, including null, ends it. Trace with
            // maxRetries 2: attempt 1 yields index -1000, and 1 < 2, so it retries; attempt 2
            // yields -1000 again, 2 < 2 is false, so that second RingSegment is returned.
            while (retry) {
                retries++;
                // A new RequestParam and a new factory call on each attempt, so a retry sends a
                // freshly built request.
                RequestParam param = new RequestParam();
                result = execute(requestFactory.createVersionUpdate(param, versionId), new ResponseHeaderParser());
                if (result instanceof RingSegment) {
                    retry = shouldRetry(result, retries);
                } else {
                    retry = false;
                }
            }
        }
        return result;
    }

    /**
     * Same connectivity check and retry loop as requestVersionUpdate; the reply is parsed by
     * TopicsParser.
     */
    public Response requestTopics(int page, int pageSize) {
        Response result = networkUnavailable();
        if (result == null) {
            boolean retry = true;
            int retries = 0;
            while (retry) {
                retries++;
                RequestParam param = new RequestParam();
                result = execute(requestFactory.createMixtureTopicsRequest(param, page, pageSize), new TopicsParser());
                if (result instanceof RingSegment) {
                    retry = shouldRetry(result, retries);
                } else {
                    retry = false;
                }
            }
        }
        return result;
    }

    /**
     * Ads for adSlot, parsed by AdResponseParser, with the same check and retry loop.
     */
    public Response requestAds(int adSlot, int page, int pageSize) {
        Response result = networkUnavailable();
        if (result == null) {
            boolean retry = true;
            int retries = 0;
            while (retry) {
                retries++;
                RequestParam param = new RequestParam();
                result = execute(requestFactory.createAdListRequest(param, adSlot, page, pageSize), new AdResponseParser());
                if (result instanceof RingSegment) {
                    retry = shouldRetry(result, retries);
                } else {
                    retry = false;
                }
            }
        }
        return result;
    }

    public Response requestTopicRings(int topicType, int topicId, int page, int pageSize) {
        Response result = networkUnavailable();
        if (result == null) {
            boolean retry = true;
            int retries = 0;
            while (retry) {
                retries++;
                RequestParam param = new RequestParam();
                HttpPost request = requestFactory.createSectionRingsRequest(param, topicType, topicId, page, pageSize);
                // topicType picks the parser: 1 for SMS ringtone lists, 2 for ringtone lists.
                // Any other value executes nothing, leaves result null, ends the loop and returns
                // null.
                if (1 == topicType) {
                    result = execute(request, new SmsRingtoneListParser());
                } else if (2 == topicType) {
                    result = execute(request, new RingtoneListParser());
                }
                if (result instanceof RingSegment) {
                    retry = shouldRetry(result, retries);
                } else {
                    retry = false;
                }
            }
        }
        return result;
    }

    public Response requestImei(String imei) {
        Response result = networkUnavailable();
        if (result == null) {
            boolean retry = true;
            int retries = 0;
            while (retry) {
                retries++;
                RequestParam param = new RequestParam();
                result = execute(requestFactory.createImeiRequest(param, imei), new ResponseHeaderParser());
                if (result instanceof RingSegment) {
                    retry = shouldRetry(result, retries);
                } else {
                    retry = false;
                }
            }
        }
        return result;
    }

    /**
     * This stat call parses its reply with RingtoneListParser, while requestTopicRingStat uses
     * ResponseHeaderParser.
     */
    public Response requestBookStat(String ringtoneId, int type) {
        Response result = networkUnavailable();
        if (result == null) {
            boolean retry = true;
            int retries = 0;
            while (retry) {
                retries++;
                RequestParam param = new RequestParam();
                result = execute(requestFactory.createBookStatRequest(param, ringtoneId, type), new RingtoneListParser());
                if (result instanceof RingSegment) {
                    retry = shouldRetry(result, retries);
                } else {
                    retry = false;
                }
            }
        }
        return result;
    }

    /**
     * Sends the ordered, listened and downloaded counters with the ring and topic ids; the reply
     * goes through ResponseHeaderParser.
     */
    public Response requestTopicRingStat(String ringtoneId, int topicId, int topicType, int ordered, int listened, int downloaded) {
        Response result = networkUnavailable();
        if (result == null) {
            boolean retry = true;
            int retries = 0;
            while (retry) {
                retries++;
                RequestParam param = new RequestParam();
                result = execute(requestFactory.createTopicRingStatRequest(param, ringtoneId, topicId, topicType, ordered, listened,
                        downloaded), new ResponseHeaderParser());
                if (result instanceof RingSegment) {
                    retry = shouldRetry(result, retries);
                } else {
                    retry = false;
                }
            }
        }
        return result;
    }

    /**
     * When NetUtil.proxyEnabled is set, HttpClient's default-proxy route parameter sends every
     * request through NetUtil.proxyHost on port 80. Calling this again swaps in a new client and
     * executor for later requests.
     */
    public void initClient() {
        httpClient = BaseRequester.createHttpClient();
        if (NetUtil.proxyEnabled) {
            HttpHost proxy = new HttpHost(NetUtil.proxyHost, 80);
            httpClient.getParams().setParameter("http.route.default-proxy", proxy);
        }
        requestExecutor = new BasicAuthRequester(httpClient, null);
    }

    /**
     * Returns the executor that execute currently uses; a later initClient call replaces it.
     */
    public HttpRequester getRequestExecutor() {
        return requestExecutor;
    }

    /**
     * Version check parsed by VersionInfoParser, with the same check and retry loop.
     */
    public Response requestVersionCheck() {
        Response result = networkUnavailable();
        if (result == null) {
            boolean retry = true;
            int retries = 0;
            while (retry) {
                retries++;
                RequestParam param = new RequestParam();
                result = execute(requestFactory.createVersionCheckRequest(param), new VersionInfoParser());
                if (result instanceof RingSegment) {
                    retry = shouldRetry(result, retries);
                } else {
                    retry = false;
                }
            }
        }
        return result;
    }

    /**
     * Section list parsed by SectionsParser, with the same check and retry loop.
     */
    public Response requestSections() {
        Response result = networkUnavailable();
        if (result == null) {
            boolean retry = true;
            int retries = 0;
            while (retry) {
                retries++;
                RequestParam param = new RequestParam();
                result = execute(requestFactory.createGetSectionsRequest(param), new SectionsParser());
                if (result instanceof RingSegment) {
                    retry = shouldRetry(result, retries);
                } else {
                    retry = false;
                }
            }
        }
        return result;
    }
}
