/*
 * Builds XML request bodies for one fixed HTTP base address, posts them through HttpUtil, and
 * turns each XML reply into a result model with a pull parser. Other calls skip the network and
 * only pass an order short message to SmsSender. Every network method appends a path to the shared
 * base, wraps its payload with wrapRequestXml (a few send an empty body), and passes the returned
 * stream to one of the parse methods further down. Each parser reads the stream once, matches tag
 * names without regard to case, keeps the nested record it is filling in a local until that
 * record's end tag, and always closes the stream. getOrderPolicy decides whether an order goes by
 * network, short message or verification code before any policy query is made.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.util.Log;

import com.cmsc.cmmusic.common.model.AccountInfo;
import com.cmsc.cmmusic.common.model.BizInfo;
import com.cmsc.cmmusic.common.model.ClubUserInfo;
import com.cmsc.cmmusic.common.model.CrbtOpenCheckRsp;
import com.cmsc.cmmusic.common.model.DownloadResult;
import com.cmsc.cmmusic.common.model.LoginResult;
import com.cmsc.cmmusic.common.model.MemberOpenPolicy;
import com.cmsc.cmmusic.common.model.MusicInfo;
import com.cmsc.cmmusic.common.model.MusicInfoResult;
import com.cmsc.cmmusic.common.model.OrderChannel;
import com.cmsc.cmmusic.common.model.OrderPolicy;
import com.cmsc.cmmusic.common.model.OrderType;
import com.cmsc.cmmusic.common.model.PaymentUserInfo;
import com.cmsc.cmmusic.common.model.RegistResult;
import com.cmsc.cmmusic.common.model.RegistRsp;
import com.cmsc.cmmusic.common.model.Result;
import com.cmsc.cmmusic.common.model.SmsLoginAuthResult;
import com.cmsc.cmmusic.common.model.SongMonthInfo;
import com.cmsc.cmmusic.common.model.SongOpenPolicy;
import com.cmsc.cmmusic.common.model.TransferResult;
import com.cmsc.cmmusic.common.model.UserInfo;
import com.cmsc.cmmusic.common.model.UserInfoResult;
import com.cmsc.cmmusic.init.InitConfig;
import com.cmsc.cmmusic.init.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static members and no mutable state. Each method is a standalone call, and the only
 * thing the methods share is the base URL constant.
 */
final class CmmusicApi {

  /**
   * Every endpoint path below is appended to this value directly, as in base + "song/downlink",
   * with no separator added, so the trailing slash must stay.
   */
  private static final String Ringback_Interface = "http://203.0.113.10:90/wapServer/1.0/";

  /**
   * Posts music id, biz code, biz type and code rate as sibling elements inside the request
   * wrapper, then returns resCode, resMsg and downUrl from the reply. Arguments are concatenated
   * as given, so a null argument is sent as the text null.
   */
  static DownloadResult getSongDownlink(final Context context, final String musicId,
      final String bizCode, final String bizType, final String codeRate) throws IOException,
      XmlPullParserException {
    final String serverUrl = Ringback_Interface + "song/downlink";
    final String contentText =
        "<musicId>" + musicId + "</musicId>" + "<bizCode>" + bizCode + "</bizCode>" + "<biztype>"
            + bizType + "</biztype>" + "<codeRate>" + codeRate + "</codeRate>";

    // If postRequest yields a null stream, parseDownlink returns null rather than an empty
    // DownloadResult, so callers must check for null.
    return parseDownlink(HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText)));
  }

  /**
   * Unlike most calls here, this posts an empty body rather than a wrapped request. The reply is
   * parsed into a MemberOpenPolicy that holds the mobile number and one ClubUserInfo for each
   * ClubUserInfo element.
   */
  static MemberOpenPolicy getMemberInfo(final Context context) throws IOException,
      XmlPullParserException {
    final String serverUrl = Ringback_Interface + "user/member/query";
    return parseClubUserInfo(HttpUtil.postRequest(context, serverUrl, ""));
  }

  /**
   * Reads a single music reply. resCode and resMsg go straight onto the result, while per-song
   * fields fill a MusicInfo that is attached only when its end tag is seen. Returns null for a
   * null stream. Otherwise it always returns a result, which has no MusicInfo if that element
   * never appears.
   */
  static MusicInfoResult parseMusicInfoResponse(final InputStream in) throws IOException,
      XmlPullParserException {
    MusicInfoResult musicInfoResult = null;
    if (null != in) {
      musicInfoResult = new MusicInfoResult();
      try {
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        // The loop starts at START_DOCUMENT, where getName gives null. tagName is only compared
        // inside the START_TAG and END_TAG cases, so that null value is never used.
        int type = parser.getEventType();
        // Holds the record being filled between the MusicInfo start and end tags. The field
        // setters below dereference it, so field elements are expected to sit inside a MusicInfo
        // element.
        MusicInfo musicInfo = null;
        while (XmlPullParser.END_DOCUMENT != type) {
          final String tagName = parser.getName();
          switch (type) {
            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                // nextText returns the element's text and leaves the parser on that element's
                // END_TAG. The next() at the bottom of the loop then moves past the element
                // instead of reading its text as a separate event.
                musicInfoResult.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                musicInfoResult.setResMsg(parser.nextText());
              } else if (tagName.equalsIgnoreCase("MusicInfo")) {
                musicInfo = new MusicInfo();
              } else if (tagName.equalsIgnoreCase("musicId")) {
                musicInfo.setMusicId(parser.nextText());
              } else if (tagName.equalsIgnoreCase("count")) {
                musicInfo.setCount(parser.nextText());
              } else if (tagName.equalsIgnoreCase("crbtValidity")) {
                musicInfo.setCrbtValidity(parser.nextText());
              } else if (tagName.equalsIgnoreCase("price")) {
                musicInfo.setPrice(parser.nextText());
              } else if (tagName.equalsIgnoreCase("songName")) {
                musicInfo.setSongName(parser.nextText());
              } else if (tagName.equalsIgnoreCase("singerName")) {
                musicInfo.setSingerName(parser.nextText());
              } else if (tagName.equalsIgnoreCase("singerId")) {
                musicInfo.setSingerId(parser.nextText());
              } else if (tagName.equalsIgnoreCase("ringValidity")) {
                musicInfo.setRingValidity(parser.nextText());
              } else if (tagName.equalsIgnoreCase("songValidity")) {
                musicInfo.setSongValidity(parser.nextText());
              } else if (tagName.equalsIgnoreCase("albumPicDir")) {
                musicInfo.setAlbumPicDir(parser.nextText());
              } else if (tagName.equalsIgnoreCase("singerPicDir")) {
                musicInfo.setSingerPicDir(parser.nextText());
              } else if (tagName.equalsIgnoreCase("crbtListenDir")) {
                musicInfo.setCrbtListenDir(parser.nextText());
              } else if (tagName.equalsIgnoreCase("ringListenDir")) {
                musicInfo.setRingListenDir(parser.nextText());
              } else if (tagName.equalsIgnoreCase("songListenDir")) {
                musicInfo.setSongListenDir(parser.nextText());
              } else if (tagName.equalsIgnoreCase("lrcDir")) {
                musicInfo.setLrcDir(parser.nextText());
              } else if (tagName.equalsIgnoreCase("hasDolby")) {
                musicInfo.setHasDolby(parser.nextText());
              }
              break;

            case XmlPullParser.END_TAG:
              // Each MusicInfo end tag replaces the stored record. In a reply listing several
              // songs, only the last one is kept on the result.
              if (tagName.equalsIgnoreCase("MusicInfo")) {
                musicInfoResult.setMusicInfo(musicInfo);
              }
              break;

            default:
              break;
          }
          // Each loop pass handles exactly one event and then advances. A START_TAG that already
          // consumed its text via nextText therefore advances from its END_TAG.
          type = parser.next();
        }
      } finally {
        if (null != in) {
          try {
            // Runs whether parsing completed or threw. An IOException on close is swallowed so it
            // cannot replace a parse exception already in flight; the same pattern ends every
            // parser below.
            in.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }
    return musicInfoResult;
  }

  /**
   * Picks an endpoint and payload from the order type, posts it, parses the reply with
   * parsePolicyResponse, and stamps the result with the net channel. The song and ring variants
   * send fixed resource elements along with the music id. The CP month variant sends the id as
   * serviceId instead. A type with no branch here sends nothing and returns null.
   */
  private static OrderPolicy queryOrderPolicyNet(final Context context, final String musicId,
      final OrderType type) throws IOException, XmlPullParserException {
    OrderPolicy orderPolicy = null;
    String serverUrl;
    String contentText;
    InputStream in = null;
    // Payload shared by the types that need only the music id: ringback, ringbackOpen, openMember
    // and openSongMonth.
    final String normalInfo = "<musicId>" + musicId + "</musicId>";
    // vibrateRing and cpVibrateRing build an identical ring/policy request, and fullSong and
    // cpFullSong an identical song/policy request. Their replies differ only in what the caller
    // does with them.
    if (OrderType.vibrateRing == type) {
      serverUrl = Ringback_Interface + "ring/policy";
      contentText =
          "<musicId>" + musicId + "</musicId>" + "<resource>000018</resource>"
              + "<resource>999992</resource>";
      in = HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText));
    } else if (OrderType.fullSong == type) {
      serverUrl = Ringback_Interface + "song/policy";
      contentText =
          "<musicId>" + musicId + "</musicId>" + "<resource>000009</resource>"
              + "<resource>020007</resource>" + "<resource>020022</resource>";
      in = HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText));
    } else if (OrderType.ringback == type) {
      // Sends only the music id; the reply is read by the same policy parser as the other types.
      serverUrl = Ringback_Interface + "crbt/info";
      in = HttpUtil.postRequest(context, serverUrl, wrapRequestXml(normalInfo));
    } else if (OrderType.ringbackOpen == type) {
      // Same endpoint as checkRingbackOpen, but here it is sent a music id rather than a phone
      // number, and the reply is parsed as a policy.
      serverUrl = Ringback_Interface + "crbt/open/check";
      in = HttpUtil.postRequest(context, serverUrl, wrapRequestXml(normalInfo));
    } else if (OrderType.openMember == type) {
      // Same endpoint as getMemberInfo. Here it gets the wrapped music id instead of an empty
      // body, and the reply goes through the general policy parser.
      serverUrl = Ringback_Interface + "user/member/query";
      in = HttpUtil.postRequest(context, serverUrl, wrapRequestXml(normalInfo));
    } else if (OrderType.openSongMonth == type) {
      serverUrl = Ringback_Interface + "song/month/query";
      in = HttpUtil.postRequest(context, serverUrl, wrapRequestXml(normalInfo));
    } else if (OrderType.openCPMonth == type) {
      serverUrl = Ringback_Interface + "cp/query";
      // For this type the musicId argument carries a service id, matching the serviceId element
      // that openCp sends.
      contentText = "<serviceId>" + musicId + "</serviceId>";
      in = HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText));
    } else if (OrderType.cpFullSong == type) {
      serverUrl = Ringback_Interface + "song/policy";
      contentText =
          "<musicId>" + musicId + "</musicId>" + "<resource>000009</resource>"
              + "<resource>020007</resource>" + "<resource>020022</resource>";
      in = HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText));
    } else if (OrderType.cpVibrateRing == type) {
      serverUrl = Ringback_Interface + "ring/policy";
      contentText =
          "<musicId>" + musicId + "</musicId>" + "<resource>000018</resource>"
              + "<resource>999992</resource>";
      in = HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText));
    }
    // in stays null when no branch matched or the post gave no stream. orderPolicy then stays null
    // and is returned as is.
    if (null != in) {
      orderPolicy = parsePolicyResponse(in);
      // The channel is set after parsing because parsePolicyResponse creates a new OrderPolicy and
      // never sets a channel itself.
      orderPolicy.setOrderChannel(OrderChannel.net);
    }
    return orderPolicy;
  }

  /**
   * Chooses how an order proceeds. Offline, it returns a local policy with the sms channel and
   * makes no request. When connected and any of three conditions holds, it returns the server's
   * policy. Otherwise ordersms selects sms, else verifyCode. Every local outcome carries the same
   * fixed resCode, and the network outcome may be null.
   */
  static OrderPolicy getOrderPolicy(final Context context, final String musicId,
      final OrderType orderType, final boolean ordersms) throws IOException,
      XmlPullParserException {
    // This default object is returned for every local outcome. The network branch replaces it with
    // whatever queryOrderPolicyNet returns, which can be null.
    OrderPolicy orderPolicy = new OrderPolicy();
    if (!NetworkUtil.isConnected(context)) {
      Log.d("getOrderPolicy", "not Connected");
      orderPolicy.setResCode("000000");
      orderPolicy.setOrderChannel(OrderChannel.sms);
    } else if ("CMWAP".equals(NetworkUtil.getNetworkType(context)) || hasToken(context)
        || InitConfig.isNetOrderEnabled(context)) {
      // Reached when connected and the network type string matches, a token is stored, or
      // InitConfig enables net ordering. The checks run left to right and short-circuit, so
      // hasToken reads preferences only when the network type does not match.
      Log.d("initCheck", "Connected by net");
      orderPolicy = queryOrderPolicyNet(context, musicId, orderType);
    } else if (ordersms) {
      orderPolicy.setResCode("000000");
      orderPolicy.setOrderChannel(OrderChannel.sms);
    } else {
      orderPolicy.setResCode("000000");
      orderPolicy.setOrderChannel(OrderChannel.verifyCode);
    }
    return orderPolicy;
  }

  /**
   * Posts the member type to user/member/open. Only resCode and resMsg come back, through
   * parseResult.
   */
  static Result openMember(final Context context, final String type) throws IOException,
      XmlPullParserException {
    final String serverUrl = Ringback_Interface + "user/member/open";
    final String contentText = "<type>" + type + "</type>";
    return parseResult(HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText)));
  }

  /**
   * Prepends an XML declaration and wraps the fragment in a request root element. The fragment is
   * inserted as is, so callers must pass well-formed elements. Example: the fragment
   * <type>1</type> becomes the declaration followed by <request><type>1</type></request>.
   */
  static String wrapRequestXml(final String text) {
    return "<?xml version='1.0' encoding='UTF-8'?>" + "<request>" + text + "</request>";
  }

  /**
   * The SMS helpers only choose a command word for SmsSender.sendOrderSms. The id goes in the
   * fourth argument and the URL type in the fifth, which is null for DZCL here and for BYHY, CPBY
   * and BYQQ below.
   */
  static void sendDzclSms(final Context context, final String musicId, final String channel) {
    SmsSender.sendOrderSms(context, "DZCL", channel, musicId, null);
  }

  /**
   * Same call shape as sendDczlSms and sendXzzlSms below, differing only in the command word, and
   * passing urlType through.
   */
  static void sendXzqqSms(final Context context, final String musicId, final String urlType,
      final String channel) {
    SmsSender.sendOrderSms(context, "XZQQ", channel, musicId, urlType);
  }

  /**
   * Same payload as getSongDownlink, sent to ring/downlink, and parsed by the same parseDownlink.
   */
  static DownloadResult getRingDownlink(final Context context, final String musicId,
      final String bizCode, final String bizType, final String codeRate) throws IOException,
      XmlPullParserException {
    final String serverUrl = Ringback_Interface + "ring/downlink";
    final String contentText =
        "<musicId>" + musicId + "</musicId>" + "<bizCode>" + bizCode + "</bizCode>" + "<biztype>"
            + bizType + "</biztype>" + "<codeRate>" + codeRate + "</codeRate>";

    return parseDownlink(HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText)));
  }

  /**
   * Posts the service id to cp/open and returns only the status fields.
   */
  static Result openCp(final Context context, final String serviceId) throws IOException,
      XmlPullParserException {
    final String serverUrl = Ringback_Interface + "cp/open";
    final String contentText = "<serviceId>" + serviceId + "</serviceId>";
    return parseResult(HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText)));
  }

  /**
   * Generic parser for replies that carry only resCode and resMsg. All other elements are skipped,
   * and a repeated tag overwrites the earlier value. Returns null for a null stream. Otherwise it
   * returns a Result whose fields stay unset when their tags are absent.
   */
  static Result parseResult(final InputStream in) throws IOException, XmlPullParserException {
    Result result = null;
    if (null != in) {
      result = new Result();
      try {
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        int type = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != type) {
          final String tagName = parser.getName();
          switch (type) {
            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                result.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                result.setResMsg(parser.nextText());
              }
              break;

            default:
              break;
          }
          type = parser.next();
        }
      } finally {
        if (null != in) {
          try {
            in.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }
    return result;
  }

  /**
   * Posts an empty body to song/month/query and parses the reply into a SongOpenPolicy with one
   * SongMonthInfo for each SongMonthInfo element.
   */
  static SongOpenPolicy getSongMonthQuery(final Context context) throws IOException,
      XmlPullParserException {
    final String serverUrl = Ringback_Interface + "song/month/query";
    return parseSongMonthInfo(HttpUtil.postRequest(context, serverUrl, ""));
  }

  /**
   * Turns a price given in hundredths of the unit into display text. Exactly "0" gives the fixed
   * free label. Anything else is parsed as a float, divided by 100, and followed by a space and
   * the unit. Example: "1500" gives 15.0, shown as 15.0 元; "5" gives 0.05 元. "00" or "0.0" skip
   * the label and format as 0.0. A null or non-numeric value throws from Float.valueOf.
   */
  static String formatPrice(final String price) {
    if ("0".equals(price))
      return "免费";
    else {
      // Concatenating the float with "" uses Float.toString, so whole amounts keep a trailing .0,
      // as in 15.0 rather than 15.
      final String priceStr = Float.valueOf(price).floatValue() / 100 + "";
      return new StringBuilder(priceStr).append(" 元").toString();
    }
  }

  /**
   * The member type goes where the other helpers put a music id, and no URL type is passed.
   */
  static void sendByhySms(final Context context, final String memType, final String channel) {
    SmsSender.sendOrderSms(context, "BYHY", channel, memType, null);

  }

  /**
   * Sends the DCQQ command with the music id and URL type, in the same argument order as the other
   * helpers.
   */
  static void sendDcqqSms(final Context context, final String musicId, final String urlType,
      final String channel) {
    SmsSender.sendOrderSms(context, "DCQQ", channel, musicId, urlType);
  }

  /**
   * Flat parser for a registration check reply. Existence flag, verification flag, register mode
   * and mobile are stored as the raw strings found, and resCode and resMsg are stored as in
   * parseResult. Returns null for a null stream.
   */
  static RegistRsp parseRegisterResponse(final InputStream in) throws IOException,
      XmlPullParserException {
    RegistRsp regRes = null;
    if (null != in) {
      regRes = new RegistRsp();
      try {
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        int type = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != type) {
          final String tagName = parser.getName();
          switch (type) {
            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                regRes.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                regRes.setResMsg(parser.nextText());
              } else if (tagName.equalsIgnoreCase("isExistent")) {
                regRes.setIsExistent(parser.nextText());
              } else if (tagName.equalsIgnoreCase("isVerified")) {
                regRes.setIsVerified(parser.nextText());
              } else if (tagName.equalsIgnoreCase("registerMode")) {
                regRes.setRegisterMode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("mobile")) {
                regRes.setMobile(parser.nextText());
              }
              break;

            default:
              break;
          }
          type = parser.next();
        }
      } finally {
        if (null != in) {
          try {
            in.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }
    return regRes;
  }

  /**
   * Posts an empty body to crbt/open. The result is logged through toString before it is returned,
   * so this needs a non-null stream from postRequest.
   */
  static Result openRingbackService(final Context context) throws IOException,
      XmlPullParserException {
    final String serverUrl = Ringback_Interface + "crbt/open";
    final Result result = parseResult(HttpUtil.postRequest(context, serverUrl, ""));
    Log.d("openRingback", result.toString());
    return result;
  }

  /**
   * Posts the song package type to song/open and returns only resCode and resMsg.
   */
  static Result openSong(final Context context, final String type) throws IOException,
      XmlPullParserException {
    final String serverUrl = Ringback_Interface + "song/open";
    final String textContent = "<type>" + type + "</type>";
    return parseResult(HttpUtil.postRequest(context, serverUrl, wrapRequestXml(textContent)));
  }

  /**
   * The service id fills the id argument; no URL type is passed.
   */
  static void sendCpbySms(final Context context, final String serviceId, final String channel) {
    SmsSender.sendOrderSms(context, "CPBY", channel, serviceId, null);
  }

  /**
   * Sends the XZZL command with the music id and URL type.
   */
  static void sendXzzlSms(final Context context, final String musicId, final String urlType,
      final String channel) {
    SmsSender.sendOrderSms(context, "XZZL", channel, musicId, urlType);
  }

  /**
   * Posts an empty body to user/query. The parsed result is logged before returning, so a null
   * stream from postRequest would fail at the log call.
   */
  static UserInfoResult getUserInfo(final Context context) throws IOException,
      XmlPullParserException {
    final String serverUrl = Ringback_Interface + "user/query";
    final UserInfoResult userInfo = parseUserInfo(HttpUtil.postRequest(context, serverUrl, ""));
    Log.d("getUserInfo", userInfo.toString());
    return userInfo;
  }

  /**
   * Flat parser that keeps resCode, resMsg and identityID and ignores other elements. Returns null
   * for a null stream.
   */
  static RegistResult parseIdentityResponse(final InputStream in) throws IOException,
      XmlPullParserException {
    RegistResult regRes = null;
    if (null != in) {
      regRes = new RegistResult();
      try {
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        int type = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != type) {
          final String tagName = parser.getName();
          switch (type) {
            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                regRes.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                regRes.setResMsg(parser.nextText());
              } else if (tagName.equalsIgnoreCase("identityID")) {
                regRes.setIdentityID(parser.nextText());
              }
              break;

            default:
              break;
          }
          type = parser.next();
        }
      } finally {
        if (null != in) {
          try {
            in.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }
    return regRes;
  }

  /**
   * Asks crbt/getValidateCode to issue a code for the given number. validType is fixed at 1 for
   * every call, and the logged result needs a non-null stream.
   */
  static Result getValidateCode(final Context context, final String mdn) throws IOException,
      XmlPullParserException {
    final String serverUrl = Ringback_Interface + "crbt/getValidateCode";
    final String contentText = "<MSISDN>" + mdn + "</MSISDN>" + "<validType>1</validType>";
    final Result result =
        parseResult(HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText)));
    Log.d("getValidateCode", result.toString());
    return result;
  }

  /**
   * The type argument takes the id slot of sendOrderSms; no URL type is passed.
   */
  static void sendByqqSms(final Context context, final String type, final String channel) {
    SmsSender.sendOrderSms(context, "BYQQ", channel, type, null);

  }

  /**
   * Sends the DCZL command with the music id and URL type.
   */
  static void sendDczlSms(final Context context, final String musicId, final String urlType,
      final String channel) {
    SmsSender.sendOrderSms(context, "DCZL", channel, musicId, urlType);
  }

  /**
   * Sends the number as an MSISDN element to crbt/open/check and reads price, description and
   * mobile from the reply along with the status fields.
   */
  static CrbtOpenCheckRsp checkRingbackOpen(final Context context, final String mdn)
      throws IOException, XmlPullParserException {
    final String serverUrl = Ringback_Interface + "crbt/open/check";
    final CrbtOpenCheckRsp result =
        parseRingbackCheck(HttpUtil.postRequest(context, serverUrl, wrapRequestXml("<MSISDN>" + mdn
            + "</MSISDN>")));
    Log.d("crbtOpenCheck", result.toString());
    return result;
  }

  /**
   * The service id is sent inside a musicId element, with only the code rate beside it and no biz
   * code or type. getCpTimerDownlink does the same against cp/timerdownlink.
   */
  static DownloadResult getCpTimesDownlink(final Context context, final String serviceId,
      final String codeRate) throws IOException, XmlPullParserException {
    final String serverUrl = Ringback_Interface + "cp/timesdownlink";
    final String contentText =
        "<musicId>" + serviceId + "</musicId>" + "<codeRate>" + codeRate + "</codeRate>";

    return parseDownlink(HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText)));
  }

  /**
   * Flat parser for a balance or transfer reply. It stores balance and tradeNum as strings beside
   * the status fields. Returns null for a null stream.
   */
  static TransferResult parseBalanceResponse(final InputStream in) throws IOException,
      XmlPullParserException {
    TransferResult transferResult = null;
    if (null != in) {
      transferResult = new TransferResult();
      try {
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        int type = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != type) {
          final String tagName = parser.getName();
          switch (type) {
            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                transferResult.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                transferResult.setResMsg(parser.nextText());
              } else if (tagName.equalsIgnoreCase("balance")) {
                transferResult.setBalance(parser.nextText());
              } else if (tagName.equalsIgnoreCase("tradeNum")) {
                transferResult.setTradeNum(parser.nextText());
              }
              break;

            default:
              break;
          }
          type = parser.next();
        }
      } finally {
        if (null != in) {
          try {
            in.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }
    return transferResult;
  }

  /**
   * True when the stored token has at least one character. Calling length directly means
   * PrefsHelper.getToken must return a non-null string.
   */
  static boolean hasToken(final Context ctx) {
    return PrefsHelper.getToken(ctx).length() > 0;
  }

  /**
   * Builds a LoginResult from a reply with any number of AccountInfo records and at most one
   * UserInfo. createTime and updateTime are tag names shared by both records. They go to the open
   * AccountInfo if there is one, otherwise to the UserInfo, and otherwise are skipped without
   * their text being read.
   */
  static LoginResult parseAccountInfo(final InputStream in) throws IOException,
      XmlPullParserException {
    LoginResult result = null;
    if (null != in) {
      result = new LoginResult();
      try {
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        int type = parser.getEventType();
        // Created on the first AccountInfo end tag, so a reply without accounts leaves the
        // result's account list unset rather than empty.
        ArrayList<AccountInfo> accountInfoList = null;
        AccountInfo accountInfo = null;
        PaymentUserInfo userInfo = null;
        while (XmlPullParser.END_DOCUMENT != type) {
          final String tagName = parser.getName();
          switch (type) {
            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                result.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                result.setResMsg(parser.nextText());
              } else if (tagName.equalsIgnoreCase("AccountInfo")) {
                accountInfo = new AccountInfo();
              } else if (tagName.equalsIgnoreCase("accountName")) {
                accountInfo.setAccountName(parser.nextText());
              } else if (tagName.equalsIgnoreCase("accountType")) {
                accountInfo.setAccountType(parser.nextText());
              } else if (tagName.equalsIgnoreCase("verified")) {
                accountInfo.setVerified(parser.nextText());
              } else if (tagName.equalsIgnoreCase("createTime")) {
                // accountInfo is set back to null at each AccountInfo end tag. That is what lets
                // timestamps appearing after the accounts fall through to userInfo.
                if (accountInfo != null) {
                  accountInfo.setCreateTime(parser.nextText());
                } else if (userInfo != null) {
                  userInfo.setCreateTime(parser.nextText());
                }
              } else if (tagName.equalsIgnoreCase("updateTime")) {
                if (accountInfo != null) {
                  accountInfo.setUpdateTime(parser.nextText());
                } else if (userInfo != null) {
                  userInfo.setUpdateTime(parser.nextText());
                }
              } else if (tagName.equalsIgnoreCase("UserInfo")) {
                userInfo = new PaymentUserInfo();
              } else if (tagName.equalsIgnoreCase("identityID")) {
                userInfo.setIdentityID(parser.nextText());
              }
              break;
            case XmlPullParser.END_TAG:
              if (tagName.equalsIgnoreCase("AccountInfo")) {
                // The list is attached to the result as soon as it is created. Later adds go into
                // that same attached list, so nothing needs to be set again at the end.
                if (accountInfoList == null) {
                  accountInfoList = new ArrayList<AccountInfo>();
                  result.setAccountInfoList(accountInfoList);
                }
                accountInfoList.add(accountInfo);
                // Clearing the reference ends the current account, so the shared timestamp tags
                // that follow route to userInfo, or are skipped.
                accountInfo = null;
              } else if (tagName.equalsIgnoreCase("UserInfo")) {
                // Attached at its end tag. userInfo itself is not cleared, so timestamps after it
                // still reach it while no account is open.
                result.setUserInfo(userInfo);
              }
              break;
            default:
              break;
          }
          type = parser.next();
        }
      } finally {
        if (null != in) {
          try {
            in.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }

    return result;
  }

  /**
   * Orders the ringback tone for the music id via crbt/order. The result is logged before
   * returning, so a non-null stream is required.
   */
  static Result buyRingback(final Context context, final String musicId) throws IOException,
      XmlPullParserException {
    Result result = null;
    final String serverUrlStr = Ringback_Interface + "crbt/order";

    result =
        parseResult(HttpUtil.postRequest(context, serverUrlStr, wrapRequestXml("<musicId>"
            + musicId + "</musicId>")));
    Log.d("buyRingback", result.toString());
    return result;
  }

  /**
   * Posts the number and SMS code to crbt/smsLoginAuth and returns the parsed result with its
   * token. This method does not store the token, so hasToken stays false until a caller does.
   */
  static SmsLoginAuthResult smsLoginAuth(final Context context, final String mdn,
      final String smsCode) throws IOException, XmlPullParserException {
    SmsLoginAuthResult smsRes = null;
    final String serverUrlStr = Ringback_Interface + "crbt/smsLoginAuth";
    final String contentStr = "<MSISDN>" + mdn + "</MSISDN>" + "<smsCode>" + smsCode + "</smsCode>";
    final String content = wrapRequestXml(contentStr);

    smsRes = parseLoginToken(HttpUtil.postRequest(context, serverUrlStr, content));
    Log.d("smsLoginAuth", smsRes.toString());
    return smsRes;
  }

  /**
   * Same shape as getCpTimesDownlink: the service id is sent inside musicId with the code rate,
   * but to cp/timerdownlink.
   */
  static DownloadResult getCpTimerDownlink(final Context context, final String serviceId,
      final String codeRate) throws IOException, XmlPullParserException {
    final String serverUrl = Ringback_Interface + "cp/timerdownlink";
    final String contentText =
        "<musicId>" + serviceId + "</musicId>" + "<codeRate>" + codeRate + "</codeRate>";

    return parseDownlink(HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText)));
  }

  /**
   * Parses a member query reply into a MemberOpenPolicy with status fields, the mobile number, and
   * a lazily created list of ClubUserInfo records appended in document order. Returns null for a
   * null stream.
   */
  private static MemberOpenPolicy parseClubUserInfo(final InputStream in) throws IOException,
      XmlPullParserException {
    MemberOpenPolicy clubRes = null;
    if (null != in) {
      clubRes = new MemberOpenPolicy();
      try {
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        int type = parser.getEventType();
        ClubUserInfo clubUser = null;
        ArrayList<ClubUserInfo> clubUserInfos = null;
        while (XmlPullParser.END_DOCUMENT != type) {
          final String tagName = parser.getName();
          switch (type) {
            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                clubRes.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                clubRes.setResMsg(parser.nextText());
              } else if (tagName.equalsIgnoreCase("mobile")) {
                clubRes.setMobile(parser.nextText());
              } else if (tagName.equalsIgnoreCase("ClubUserInfo")) {
                // A new record starts at each ClubUserInfo start tag; memLevel and memDesc then
                // fill it until the end tag adds it to the list.
                clubUser = new ClubUserInfo();
              } else if (tagName.equalsIgnoreCase("memLevel")) {
                clubUser.setMemLevel(parser.nextText());
              } else if (tagName.equalsIgnoreCase("memDesc")) {
                clubUser.setMemDesc(parser.nextText());
              }
              break;
            case XmlPullParser.END_TAG:
              if (tagName.equalsIgnoreCase("ClubUserInfo")) {
                // The list is attached on first use, so a reply with no ClubUserInfo leaves the
                // policy's list unset.
                if (clubUserInfos == null) {
                  clubUserInfos = new ArrayList<ClubUserInfo>();
                  clubRes.setClubUserInfos(clubUserInfos);
                }
                clubUserInfos.add(clubUser);
              }
              break;
            default:
              break;
          }
          type = parser.next();
        }
      } finally {
        if (null != in) {
          try {
            in.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }

    return clubRes;
  }

  /**
   * Posts the recipient number and music id to crbt/present and returns only the status fields.
   */
  static Result presentRingback(final Context context, final String receivemdn, final String musicId)
      throws IOException, XmlPullParserException {
    final String serverUrl = Ringback_Interface + "crbt/present";
    final String contentText =
        "<receivemdn>" + receivemdn + "</receivemdn>" + "<musicId>" + musicId + "</musicId>";
    return parseResult(HttpUtil.postRequest(context, serverUrl, wrapRequestXml(contentText)));
  }

  /**
   * Same pattern as parseClubUserInfo, but collecting SongMonthInfo records with their type and
   * typeDesc. Returns null for a null stream.
   */
  private static SongOpenPolicy parseSongMonthInfo(final InputStream in) throws IOException,
      XmlPullParserException {
    SongOpenPolicy songRes = null;
    if (null != in) {
      songRes = new SongOpenPolicy();
      try {
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        int type = parser.getEventType();
        SongMonthInfo songMonthInfo = null;
        ArrayList<SongMonthInfo> songMonthInfos = null;
        while (XmlPullParser.END_DOCUMENT != type) {
          final String tagName = parser.getName();
          switch (type) {
            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                songRes.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                songRes.setResMsg(parser.nextText());
              } else if (tagName.equalsIgnoreCase("mobile")) {
                songRes.setMobile(parser.nextText());
              } else if (tagName.equalsIgnoreCase("SongMonthInfo")) {
                songMonthInfo = new SongMonthInfo();
              } else if (tagName.equalsIgnoreCase("type")) {
                songMonthInfo.setType(parser.nextText());
              } else if (tagName.equalsIgnoreCase("typeDesc")) {
                songMonthInfo.setTypeDesc(parser.nextText());
              }
              break;
            case XmlPullParser.END_TAG:
              if (tagName.equalsIgnoreCase("SongMonthInfo")) {
                // The list is attached on first use, so a reply without SongMonthInfo leaves the
                // list unset rather than empty.
                if (songMonthInfos == null) {
                  songMonthInfos = new ArrayList<SongMonthInfo>();
                  songRes.setSongMonthInfos(songMonthInfos);
                }
                songMonthInfos.add(songMonthInfo);
              }
              break;
            default:
              break;
          }
          type = parser.next();
        }
      } finally {
        if (null != in) {
          try {
            in.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }
    return songRes;
  }

  /**
   * Flat parser for the ringback open check reply. It stores price and description as raw strings
   * beside the status fields and the mobile number.
   */
  private static CrbtOpenCheckRsp parseRingbackCheck(final InputStream inputStream)
      throws IOException, XmlPullParserException {
    CrbtOpenCheckRsp result = null;
    if (null != inputStream) {
      result = new CrbtOpenCheckRsp();
      try {
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int type = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != type) {
          final String tagName = parser.getName();
          switch (type) {
            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                result.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                result.setResMsg(parser.nextText());
              } else if (tagName.equalsIgnoreCase("price")) {
                result.setPrice(parser.nextText());
              } else if (tagName.equalsIgnoreCase("description")) {
                result.setDescription(parser.nextText());
              } else if (tagName.equalsIgnoreCase("mobile")) {
                result.setMobile(parser.nextText());
              }
              break;
            default:
              break;
          }
          type = parser.next();
        }
      } finally {
        if (null != inputStream) {
          try {
            inputStream.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }
    return result;
  }

  /**
   * Flat parser that keeps the token string along with resCode and resMsg. Returns null for a null
   * stream.
   */
  private static SmsLoginAuthResult parseLoginToken(final InputStream in) throws IOException,
      XmlPullParserException {
    SmsLoginAuthResult result = null;
    if (null != in) {
      result = new SmsLoginAuthResult();
      try {
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        int type = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != type) {
          final String tagName = parser.getName();
          switch (type) {
            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                result.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                result.setResMsg(parser.nextText());
              } else if (tagName.equalsIgnoreCase("token")) {
                result.setToken(parser.nextText());
              }
              break;
            default:
              break;
          }
          type = parser.next();
        }
      } finally {
        if (null != in) {
          try {
            in.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }
    return result;
  }

  /**
   * Parses a user query reply. Profile fields fill a UserInfo that is attached to the result at
   * its end tag. Returns null for a null stream.
   */
  private static UserInfoResult parseUserInfo(final InputStream in) throws IOException,
      XmlPullParserException {
    UserInfoResult userInfoRes = null;
    if (null != in) {
      userInfoRes = new UserInfoResult();
      try {
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        int type = parser.getEventType();
        UserInfo userInfo = null;
        while (XmlPullParser.END_DOCUMENT != type) {
          final String tagName = parser.getName();
          switch (type) {
            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                userInfoRes.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                userInfoRes.setResMsg(parser.nextText());
              } else if (tagName.equalsIgnoreCase("UserInfo")) {
                userInfo = new UserInfo();
              } else if (tagName.equalsIgnoreCase("uid")) {
                userInfo.setUid(parser.nextText());
              } else if (tagName.equalsIgnoreCase("username")) {
                userInfo.setUsername(parser.nextText());
              } else if (tagName.equalsIgnoreCase("memLevel")) {
                userInfo.setMemLevel(parser.nextText());
              } else if (tagName.equalsIgnoreCase("email")) {
                userInfo.setEmail(parser.nextText());
              } else if (tagName.equalsIgnoreCase("imageUrl")) {
                userInfo.setImageUrl(parser.nextText());
              } else if (tagName.equalsIgnoreCase("imageUrl2")) {
                userInfo.setImageUrl2(parser.nextText());
              } else if (tagName.equalsIgnoreCase("imageUrl3")) {
                userInfo.setImageUrl3(parser.nextText());
              } else if (tagName.equalsIgnoreCase("spaceUrl")) {
                userInfo.setSpaceUrl(parser.nextText());
              } else if (tagName.equalsIgnoreCase("mbUrl")) {
                userInfo.setMbUrl(parser.nextText());
              }
              break;
            case XmlPullParser.END_TAG:
              if (tagName.equalsIgnoreCase("UserInfo")) {
                userInfoRes.setUserInfo(userInfo);
              }
              break;
            default:
              break;
          }
          type = parser.next();
        }
      } finally {
        if (null != in) {
          try {
            in.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }
    return userInfoRes;
  }

  /**
   * Flat parser keeping resCode, resMsg and downUrl. It is shared by the song, ring and both CP
   * downlink calls.
   */
  private static DownloadResult parseDownlink(final InputStream in) throws IOException,
      XmlPullParserException {
    DownloadResult downlink = null;
    if (null != in) {
      downlink = new DownloadResult();
      try {
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        int type = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != type) {
          final String tagName = parser.getName();
          switch (type) {
            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                downlink.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                downlink.setResMsg(parser.nextText());
              } else if (tagName.equalsIgnoreCase("downUrl")) {
                downlink.setDownUrl(parser.nextText());
              }
              break;

            default:
              break;
          }
          type = parser.next();
        }
      } finally {
        if (null != in) {
          try {
            in.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }
    return downlink;
  }

  /**
   * 解析获取指令策略返回信息
   */
  private static OrderPolicy parsePolicyResponse(final InputStream in) throws IOException,
      XmlPullParserException {
    // One parser serves every policy endpoint, so it recognises all of their tags: top-level
    // policy fields, lists of BizInfo, ClubUserInfo and SongMonthInfo, and a single MusicInfo.
    // Returns null only for a null stream.
    OrderPolicy policy = null;
    if (null != in) {
      policy = new OrderPolicy();
      try {

        // These locals hold the record most recently opened for each nested type. They are not
        // reset at end tags, so they still point at the last record after it closes.
        ClubUserInfo clubUserInfo = null;
        SongMonthInfo songMonthInfo = null;
        ArrayList<ClubUserInfo> clubUserInfos = null;
        ArrayList<SongMonthInfo> songMonthInfos = null;

        BizInfo bizInfo = null;
        ArrayList<BizInfo> bizInfos = null;
        MusicInfo musicInfo = null;
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        int type = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != type) {

          final String tagName = parser.getName();
          switch (type) {

            case XmlPullParser.START_TAG:
              if (tagName.equalsIgnoreCase("resCode")) {
                policy.setResCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("resMsg")) {
                policy.setResMsg(parser.nextText());
              } else if (tagName.equalsIgnoreCase("mobile")) {
                policy.setMobile(parser.nextText());
              }
              // 业务
              else if (tagName.equalsIgnoreCase("BizInfo")) {
                // A new BizInfo starts here. bizCode, bizType, prices, description and resource
                // fill it until its end tag adds it to the list.
                bizInfo = new BizInfo();
              } else if (tagName.equalsIgnoreCase("bizCode")) {
                bizInfo.setBizCode(parser.nextText());
              } else if (tagName.equalsIgnoreCase("bizType")) {
                bizInfo.setBizType(parser.nextText());
              } else if (tagName.equalsIgnoreCase("originalPrice")) {
                bizInfo.setOriginalPrice(parser.nextText());
              } else if (tagName.equalsIgnoreCase("salePrice")) {
                bizInfo.setSalePrice(parser.nextText());
              } else if (tagName.equalsIgnoreCase("description")) {
                // description is both a BizInfo field and a top-level field. Before the first
                // BizInfo start tag the value becomes the policy's open ringback description.
                // Because bizInfo is not reset afterwards, any later description goes to the last
                // BizInfo.
                if (bizInfo != null) {
                  bizInfo.setDescription(parser.nextText());
                } else {
                  policy.setOpenrbDescription(parser.nextText());
                }
              } else if (tagName.equalsIgnoreCase("resource")) {
                bizInfo.setResource(parser.nextText());
              }

              // 音乐
              else if (tagName.equalsIgnoreCase("MusicInfo")) {
                musicInfo = new MusicInfo();
              } else if (tagName.equalsIgnoreCase("songName")) {
                musicInfo.setSongName(parser.nextText());
              } else if (tagName.equalsIgnoreCase("singerName")) {
                musicInfo.setSingerName(parser.nextText());
              } else if (tagName.equalsIgnoreCase("price")) {
                // price works like description. Before any MusicInfo has started, the value
                // becomes the policy's open ringback price; after that it goes to the current
                // MusicInfo.
                if (musicInfo != null) {
                  musicInfo.setPrice(parser.nextText());
                } else {
                  policy.setOpenrbPrice(parser.nextText());
                }
              } else if (tagName.equalsIgnoreCase("downUrl")) {
                // Download links, invalid date and remaining times are stored on the policy
                // itself, whatever element encloses them in the reply.
                policy.setDownUrl(parser.nextText());
              } else if (tagName.equalsIgnoreCase("downUrlL")) {
                policy.setDownUrlL(parser.nextText());
              } else if (tagName.equalsIgnoreCase("invalidDate")) {
                policy.setInvalidDate(parser.nextText());
              } else if (tagName.equalsIgnoreCase("restTimes")) {
                policy.setRestTimes(parser.nextText());
              } else if (tagName.equalsIgnoreCase("crbtValidity")) {
                // crbtValidity is stored on the MusicInfo, unlike the download fields above, so it
                // is expected inside a MusicInfo element.
                musicInfo.setCrbtValidity(parser.nextText());
              } else if (tagName.equalsIgnoreCase("ClubUserInfo")) {
                clubUserInfo = new ClubUserInfo();
              } else if (tagName.equalsIgnoreCase("memLevel")) {
                clubUserInfo.setMemLevel(parser.nextText());
              } else if (tagName.equalsIgnoreCase("memDesc")) {
                clubUserInfo.setMemDesc(parser.nextText());
              } else if (tagName.equalsIgnoreCase("SongMonthInfo")) {
                songMonthInfo = new SongMonthInfo();
              } else if (tagName.equalsIgnoreCase("type")) {
                // type and typeDesc fill the current SongMonthInfo, the same fields that
                // parseSongMonthInfo reads.
                songMonthInfo.setType(parser.nextText());
              } else if (tagName.equalsIgnoreCase("typeDesc")) {
                songMonthInfo.setTypeDesc(parser.nextText());
              } else if (tagName.equalsIgnoreCase("userMonType")) {
                policy.setUserMonType(parser.nextText());
              } else if (tagName.equalsIgnoreCase("name")) {
                // A name element at any depth sets the policy's CP name.
                policy.setCpName(parser.nextText());
              }
              break;

            case XmlPullParser.END_TAG:
              // Each list is created on the first matching end tag and attached to the policy at
              // once. A record type that never appears leaves its list unset instead of empty.
              if (tagName.equalsIgnoreCase("BizInfo")) {
                if (bizInfos == null) {
                  bizInfos = new ArrayList<BizInfo>();
                  policy.setBizInfos(bizInfos);
                }
                bizInfos.add(bizInfo);
              } else if (tagName.equalsIgnoreCase("ClubUserInfo")) {
                if (clubUserInfos == null) {
                  clubUserInfos = new ArrayList<ClubUserInfo>();
                  policy.setClubUserInfos(clubUserInfos);
                }
                clubUserInfos.add(clubUserInfo);
              } else if (tagName.equalsIgnoreCase("SongMonthInfo")) {
                if (songMonthInfos == null) {
                  songMonthInfos = new ArrayList<SongMonthInfo>();
                  policy.setSongMonthInfos(songMonthInfos);
                }
                songMonthInfos.add(songMonthInfo);
              } else if (tagName.equalsIgnoreCase("MusicInfo")) {
                // Only one MusicInfo is kept; a later MusicInfo end tag replaces the earlier one.
                policy.setMusicInfo(musicInfo);

              }
              break;
          }
          type = parser.next();
        }
        // Diagnostic dump after the loop. bizInfo and musicInfo here are the last records opened,
        // not the whole lists.
        Logger.logInfo("TAG", "resCode:" + policy.getResCode() + "\n resMsg:"
            + policy.getResMsg() + "\n mobile:" + policy.getMobile() + "\n BizInfo:" + bizInfo
            + "\nMusicInfo:" + musicInfo + "\ndownUrl:" + policy.getDownUrl() + "\ndownUrlL:"
            + policy.getDownUrlL() + "\n invalidDate:" + policy.getInvalidDate() + "\nmonthType:"
            + policy.getUserMonType() + "\n");

        // Then logs each collected BizInfo on its own line; the null and size checks skip replies
        // that had none.
        if ((null != bizInfos) && (bizInfos.size() > 0)) {
          for (final BizInfo bizinfoItem : bizInfos) {
            Logger.logInfo("TAG", bizinfoItem.toString());
          }
        }
        if (null != musicInfo) {
          Logger.logInfo("TAG", musicInfo.toString());
        }

      } finally {
        if (null != in) {
          try {
            in.close();
          } catch (final IOException ignored) {
          }
        }
      }
    }

    // Fields whose tags never appeared stay unset on the returned policy, and its channel is left
    // for the caller to set.
    return policy;
  }
}
