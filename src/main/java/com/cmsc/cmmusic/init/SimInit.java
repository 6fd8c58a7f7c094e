/*
 * Decides, for each SIM slot, whether the app is already registered with the remote init server,
 * and runs that registration when it is not. checkSims and isSimInitialized only probe: they check
 * a per-slot local file and a stored IMSI hash, then fall back to a server query.
 * initWithDeviceInfo reads both slots' IMSIs and passes them to initDualSim, which calls initSlot
 * for each non-empty slot and merges the two results. initSlot checks the local state first, then
 * queries the server, then calls initByNetMode. initByNetMode either POSTs through the WAP proxy
 * or sends an SMS and then polls the server. Each result is a Hashtable whose "code" value "0"
 * means success; NoSuchMethodException is thrown when no usable, distinct operator SIM is found.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Hashtable;

class SimInit {
	
	/**
	 * Shared static polling state for initBySms, which resets both fields before each polling
	 * loop. sms_init_over ends the loop and initSmsNum counts the attempts.
	 */
	static boolean sms_init_over = false;
	static int initSmsNum = 0;

	/**
	 * Registers one slot and returns a table with "code" and "desc". It checks the operator, then
	 * the local file and hash, then the server, and only then runs a full init through
	 * initByNetMode.
	 */
	static Hashtable initSlot(Context context, String sim_imsi, int which) throws NoSuchMethodException{
		Hashtable ht = null;
		File flag_file=null;
		// Takes the two characters at indexes 3 and 4 of the IMSI. Only "00", "02" and "07"
		// continue; any other value gets code "3".
		String opt = sim_imsi.substring(3, 5);
		
		if (("00").equals(opt) || ("02").equals(opt) || ("07").equals(opt)) {
			
			if (which==0) {
				flag_file=new File("/data/data/" + DeviceInfo.getPackageName(context) +"/cmsc0.si");
			}else if (which==1) {
				flag_file=new File("/data/data/" + DeviceInfo.getPackageName(context) +"/cmsc1.si");
			}
			
			// An existing flag file means the slot was registered before, so only the hashed IMSI
			// needs comparing. A matching hash returns code "0" with no network traffic.
			if (flag_file.exists()) {
				// 文件已经存在，需要比对imsi
				if (DeviceInfo.hashImsi(sim_imsi,context).equals(SimStore.loadImsi(context,which))) {
					// 相同初始化
					Log.i("SDK_LW_CMM", "the same file");
					Log.i("SDK_LW_CMM", "init success");
					ht = new Hashtable();
					ht.put("code", "0");
					ht.put("desc", "初始化成功");
				} else {
					// 不相同初始化
					Log.i("SDK_LW_CMM", "difference file");
					
					Log.i("SDK_LW_CMM", "sim is changed, initiating");
					// The stored hash no longer matches, so the SIM has changed and must be
					// registered again. The new hash is saved only when the code is "0", so a
					// failed attempt keeps the old hash and the next call tries again.
					ht = initByNetMode(context, sim_imsi, which);
					if ("0".equals(ht.get("code"))) {
						SimStore.saveImsi(context, DeviceInfo.hashImsi(sim_imsi,context), which);
						Log.i("SDK_LW_CMM", "init success");
					}
				}
			} else {
				// 文件不存在，先向服务器查询
				ht = postInitRequest(context, NetUtil.getNetMode(context), "http://203.0.113.10:90/wapServer/checksmsinitreturn", sim_imsi);
				if ("0".equals(ht.get("code"))) {
					Log.i("SDK_LW_CMM", "server heve pid");
					SimStore.saveImsi(context, DeviceInfo.hashImsi(sim_imsi,context), which);
				} else {
					// 服务器没有pid，重新初始化
					Log.i("SDK_LW_CMM", "server heve no pid, initiating");
					// The server did not report this SIM, so a full init runs. As above, the hash
					// is stored only on code "0".
					ht = initByNetMode(context, sim_imsi, which);
					if ("0".equals(ht.get("code"))) {
						SimStore.saveImsi(context, DeviceInfo.hashImsi(sim_imsi,context), which);
						Log.i("SDK_LW_CMM", "init success");
					}
				}
			}
			
		} else {
			ht = new Hashtable();
			ht.put("code", "3");
			ht.put("desc", "非中国移动SIM卡");
		}

		return ht;
	}
	/**
	 * 初始化双卡的逻辑
	 * @param sim_a 卡槽0的imsi
	 * @param sim_b 卡槽1的imsi
	 * @return 初始化结果
	 */
	static Hashtable initDualSim(Context context,String sim_a, String sim_b)
			throws NoSuchMethodException {
		// ht holds slot 0's result and ht_result holds slot 1's. Callers pass "" for a slot with
		// no usable IMSI.
		Hashtable ht = null;
		Hashtable ht_result = null;
		
		if (!("").equals(sim_a)) {
			if (!("").equals(sim_b)) {
				Log.i("SDK_LW_CMM", "sim sim");
				ht = initSlot(context, sim_a, 0);
				ht_result = initSlot(context, sim_b, 1);
				Log.i("SDK_LW_CMM", "code-0:"+ht.get("code"));
				Log.i("SDK_LW_CMM", "code-1:"+ht_result.get("code"));
				
				// Merge rule, traced: slot codes "0" and "6" return slot 0's table with detail "0
				// 6". Codes "2" and "0" return slot 1's table with detail "2 0". Codes "2" and
				// "-2" return a new table with code "15" and detail "2 -2". Both slots are always
				// attempted before the merge.
				if ("0".equals(ht.get("code"))) {
					//双卡皆初始化，但只需要用到第一个HT
					ht.put("detail", ht.get("code") + " " + ht_result.get("code"));
				} else if ("0".equals(ht_result.get("code"))) {
					//第一个失败，第二个成功，用第二个的代码就好，但要告知detail 详情
					ht_result.put("detail", ht.get("code") + " " + ht_result.get("code"));
					ht = ht_result;
				} else {
					//都失败，返回code 15，同时携带detail信息
					Hashtable ht_failed = new Hashtable();
					ht_failed.put("code", "15");
					ht_failed.put("detail", ht.get("code") + " " + ht_result.get("code"));
					ht_failed.put("desc", "双卡槽初始化都失败（可从detail字段查询每个卡槽失败的code）");
					ht = ht_failed;
				}
			} else {
				// Only slot 0 has an IMSI, so its table is returned unchanged, with no "detail"
				// field.
				Log.i("SDK_LW_CMM", "sim null");
				ht = initSlot(context, sim_a, 0);
			}
		} else {
			if (!("").equals(sim_b)) {
				Log.i("SDK_LW_CMM", "null sim");
				ht = initSlot(context, sim_b, 1);
			} else {
				// Both slots are empty, giving code "4". initWithDeviceInfo throws before it gets
				// here, so only direct callers can reach this branch.
				Log.i("SDK_LW_CMM", "null null");
				ht = new Hashtable();
				ht.put("code", "4");
				ht.put("desc", "无sim卡");
			}
		}
		return ht;
	}
	/**
	 * 双卡初始化的短信请求逻辑
	 * @return 返回判断结果
	 */
	static Hashtable initBySms(Context context,String netMode, String sim_imsi, int which) throws NoSuchMethodException {
		// Sends the registration SMS from the given slot, then polls the server until it reports
		// success or three attempts have been made.
		Hashtable ht = null;

		// 发送短信
		if (InitRecord.counts.get("initCount").intValue() >= 3) {
			ht = new Hashtable();
			ht.put("code", "6");
			ht.put("desc", "在24小时内短信初始化调用次数不能超过3次。");

		} else {
			// The SMS text carries the hashed IMSI, never the raw one. The count is raised right
			// after sending so the cap above holds across calls.
			BaseContentView.sendSms("1065000000", null, "CMO_S=" + DeviceInfo.hashImsi(sim_imsi,context), null, null, which);
			SmsCounter.countSmsSent(context);
			
			// 等待返回结果
			Log.i("SDK_LW_CMM", "sendSMS sleep");
			try {
				// Gives the server time to receive the SMS before the first poll. An interrupt is
				// only logged, and polling then starts early.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				Log.e("SDK_LW_CMM", e.getMessage(), e);
			}
			
			sms_init_over = false;
			initSmsNum = 0;
			ht = new Hashtable();
			// Polls at most three times, 5 s apart. The first code "0" is returned at once;
			// otherwise the third attempt's table is returned. In the worst case that is 15 s of
			// sleeps plus up to 60 s of connect and read timeout for each request.
			while (!sms_init_over) {
				initSmsNum++;
				Log.i("SDK_LW_CMM", "initSMS " + initSmsNum);
				ht = postInitRequest(context, netMode, "http://203.0.113.10:90/wapServer/checksmsinitreturn", sim_imsi);
				if ("0".equals(ht.get("code"))) {
					sms_init_over = true;
					return ht;
				}
				
				if (initSmsNum >= 3) {
					sms_init_over = true;
					return ht;
				}
				
				// 等待后重试
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					Log.e("SDK_LW_CMM", e.getMessage(), e);
				}
			}
		}

		// Only the cap branch reaches this line, because the polling loop always returns from
		// inside.
		return ht;
	}

	/**
	 * POSTs a fixed body directly to the server URL and turns the reply into "code" and "desc".
	 * Identity fields go in the Authorization header.
	 */
	static Hashtable postInitRequest(Context context, String netMode, String url, String sim_imsi) {
		Hashtable ht = new Hashtable();
		try {
			Log.i("SDK_LW_CMM", "url------------" + url);
			// The given URL is passed through InitConfig.getServerUrl before connecting, so the
			// host actually used can differ from the literal passed in.
			URL localURL = new URL(InitConfig.getServerUrl(context, url));
			HttpURLConnection httpURLConnection = (HttpURLConnection) localURL.openConnection();
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setConnectTimeout(30000);
			httpURLConnection.setReadTimeout(30000);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");

			// The header carries the hashed IMSI, app ID, public key, network mode, package name
			// and SDK version; the server identifies the caller by these.
			httpURLConnection
					.addRequestProperty(
							"Authorization",
							"OEPAUTH realm=\"OEP\",IMSI=\"" + DeviceInfo.hashImsi(sim_imsi,context) + "\",appID=\""
									+ DeviceInfo.getAppId(context) + "\",pubKey=\"" + DeviceInfo.getPubKey(context) + "\",netMode=\"" + netMode
									+ "\",packageName=\""+ DeviceInfo.getPackageName(context)+ "\",version=\"" + DeviceInfo.getVersion() + "\"");

			String body = "<?xml version='1.0' encoding='UTF-8'?><request>"
					+ "<request>";

			byte[] requestBytes = body.getBytes("UTF-8");

			httpURLConnection.setRequestProperty("Content-length", "" + requestBytes.length);
			httpURLConnection.setRequestProperty("Accept", "*/*");
			httpURLConnection.setRequestProperty("Content-Type", "*/*");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream.write(requestBytes);
			outputStream.flush();
			int response = httpURLConnection.getResponseCode();

			Log.i("SDK_LW_CMM", "-----" + response);

			// A status other than 200 leaves the table empty. ht.get("code") is then null, so
			// every "0".equals check made by callers treats it as a failure.
			if (HttpURLConnection.HTTP_OK == response) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				InputStream inStream = httpURLConnection.getInputStream();
				while ((len = inStream.read(buffer, 0, 1024)) != -1) {
					bos.write(buffer, 0, len);
				}
				byte[] data = bos.toByteArray();

				String responses = new String(data, "UTF-8");
				// The decoded text is encoded back to UTF-8 bytes and run through
				// ResponseCodec.encode, and code and desc are read from that result.
				String code = ResponseCodec.getCode(ResponseCodec.encode(responses.getBytes("UTF-8")));
				String desc = ResponseCodec.getDesc(ResponseCodec.encode(responses.getBytes("UTF-8")));

				ht.put("code", code);
				ht.put("desc", desc);
			}

		} catch (Exception e) {
			// Any failure here, such as a bad URL, a timeout or an I/O error, becomes code "-2"
			// instead of an exception.
			Log.e("SDK_LW_CMM",e.getMessage(),e);
			ht.put("code", "-2");
			ht.put("desc", "connection timeout and so on（网络不通，初始化失败，稍后再试）");
		}
		return ht;
	}

	/**
	 * 判断两个卡槽的中国移动sim卡是否已初始化，都不可用时抛出NoSuchMethodException
	 */
	static boolean checkSims(Context context) throws NoSuchMethodException {
		TelephonyManager mPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		boolean result_0 = false;

		boolean result_1 = false;

		String imsi0 = "";
		String imsi1 = "";
		
		// 只保留中国移动的imsi
		String cm_imsi0 = "";
		String cm_imsi1 = "";
		
		boolean sim1_cm=false;
		boolean sim2_cm=false;
		
		int which_=0;
		
		boolean res_sim0=false;
		boolean res_sim1=false;
		
		// Insertion is checked per slot; an IMSI is read only for slots that report a card.
		result_0 = NetUtil.isSimInserted(context, 0);
		
		result_1 = NetUtil.isSimInserted(context, 1);
		
		Log.i("SDK_LW_CMM", "isInserted sim0:"+result_0+"_sim1:"+result_1);

		// 双卡都不存在
		if (!result_0 && !result_1) {
			throw new NoSuchMethodException();
		}

		if (result_0) {
			// 第一个卡槽
			imsi0 = BaseContentView.getSubscriberId(context, 0);
			String opt = "";

			// A null IMSI leaves opt empty, so that slot fails the operator check and stays
			// unused.
			if (imsi0 != null) {
				opt = imsi0.substring(3, 5);
			}
			if (("00").equals(opt) || ("02").equals(opt) || ("07").equals(opt)) {
				Log.i("SDK_LW_CMM", "initCheck sim0_imsi:"+imsi0);
				cm_imsi0 = imsi0;
				sim1_cm=true;
			}
		}

		if (result_1) {
			// 第二个卡槽
			imsi1 = BaseContentView.getSubscriberId(context, 1);
			String opt = "";

			if (imsi1 != null) {
				opt = imsi1.substring(3, 5);
			}

			if (("00").equals(opt) || ("02").equals(opt) || ("07").equals(opt)) {
				Log.i("SDK_LW_CMM", "initCheck sim1_imsi:"+imsi1);
				cm_imsi1 = imsi1;
				sim2_cm=true;
				// which_ becomes 1 only when slot 1 passes. Otherwise cm_imsi1 stays "", and
				// isSimInitialized returns false before which_ is used.
				which_=1;
			}
		}

		// Both slots returning the same IMSI counts as a single SIM and is rejected by throwing.
		if (imsi0 != null && imsi0.equals(imsi1)) {
			Log.i("SDK_LW_CMM", "sima equals simb conver to singlesim!");
			throw new NoSuchMethodException();
		}
		
		if(sim1_cm==false && sim2_cm==false){
			Log.i("SDK_LW_CMM", "no CM_SIM");
			throw new NoSuchMethodException();
		}

		Log.i("SDK_LW_CMM", "which_0;imsi:"+cm_imsi0);
		res_sim0=isSimInitialized(context, 0, cm_imsi0);
		
		Log.i("SDK_LW_CMM", "which_"+which_+";imsi:"+cm_imsi1);
		res_sim1=isSimInitialized(context, which_, cm_imsi1);
		Log.i("SDK_LW_CMM", "initCheck result: sim0_"+res_sim0
				+"-----sim1_"+res_sim1);
		// Returns true when at least one slot is already registered. It never returns false: every
		// negative outcome throws NoSuchMethodException.
		if (!res_sim0 && !res_sim1) {
			//有一个卡可用都不会抛出
			throw new NoSuchMethodException();
		}
		return true;

	}

	/**
	 * 判断sim是否初始化
	 */
	static boolean isSimInitialized(Context context, int which, String imsi) {
		// Reports whether a slot is registered. Unlike initSlot, it never sends an SMS or starts a
		// full init.
		boolean result = false;
		File flag_file=null;
		
		// An empty IMSI marks an unusable slot and returns false without touching the file or the
		// network.
		if("".equals(imsi)){
			result = false;
			return result;
		}

		// Any slot index other than 0 maps to the slot-1 file.
		if (which==0) {
			flag_file = new File("/data/data/" + DeviceInfo.getPackageName(context) + "/cmsc0.si");
		} else {
			flag_file = new File("/data/data/" + DeviceInfo.getPackageName(context) + "/cmsc1.si");
		}
		if (flag_file.exists()) {
			// 文件已经存在，需要比对imsi
			if (DeviceInfo.hashImsi(imsi,context).equals(SimStore.loadImsi(context,which))) {
				// 相同不需要初始化
				Log.i("SDK_LW_CMM", "not need initialize ...");
				result = true;
			} else {
				// 不相同需要重新初始化
				Log.i("SDK_LW_CMM", "sim is changed");
				result = false;
			}
		} else {
			// 文件不存在，向服务器查询
			Hashtable ht = postInitRequest(context, NetUtil.getNetMode(context), "http://203.0.113.10:90/wapServer/checksmsinitreturn", imsi);
			if ("0".equals(ht.get("code"))) {
				SimStore.saveImsi(context, DeviceInfo.hashImsi(imsi,context),which);
				// 有pid
				Log.i("SDK_LW_CMM", "server have pid");
				result = true;
			} else {
				// 服务器没有pid

				Log.i("SDK_LW_CMM", "server have no pid");
				result = false;
			}
		}
		return result;
	}

	/**
	 * 读取两个卡槽的imsi并进行初始化
	 */
	static Hashtable initWithDeviceInfo(Context context) throws NoSuchMethodException {
		String devicemodel = Build.MODEL;
		String release = Build.VERSION.RELEASE;

		TelephonyManager mPhone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID is only logged and is not used for init.
		String deviceid = mPhone.getDeviceId();

		String sim_0 = "";
		String sim_1 = "";
		
		boolean sim_01=false;
		boolean sim_02=false;
		
		sim_01=NetUtil.isSimInserted(context, 0);
		sim_02=NetUtil.isSimInserted(context, 1);

		if (sim_01) {
			sim_0 = BaseContentView.getSubscriberId(context, 0);
			// A null subscriber ID becomes "", because initDualSim and the checks below treat ""
			// as an absent slot.
			if (sim_0 == null) {
				Log.i("SDK_LW_CMM", "sim1 exist, but null");
				sim_0 = "";
			}
		}
		
		if (sim_02) {
			sim_1 = BaseContentView.getSubscriberId(context, 1);
			if (sim_1 == null) {
				Log.i("SDK_LW_CMM", "sim2 exist, but null");
				sim_1 = "";
			}
		}

		Log.i("SDK_LW_CMM",
				"===========CMO_S_lightweight_doublesim Version_1.0.0_20130218.sc===========" );
		
		Log.i("SDK_LW_CMM", "initCmm calling");
		Log.i("SDK_LW_CMM", "appID=" + DeviceInfo.getAppId(context));
		Log.i("SDK_LW_CMM", "devicemodel=" + devicemodel + ", deviceID=" + deviceid + ", release=" + release + ", subscriberID=" + sim_0 + "_" + sim_1);

		if ("sdk".equals(devicemodel)) {
			Log.i("SDK_LW_CMM", "google_sdk...模拟器运行...not apn setting");
		}

		// Throws when neither slot has an IMSI, and also when both report the same IMSI, so
		// initDualSim always receives at least one non-empty IMSI and two distinct ones.
		if (("").equals(sim_0) && ("").equals(sim_1)) {
			throw new NoSuchMethodException();
		}

		// 底下的imsi用于判断
		if (sim_0.equals(sim_1)) {
			Log.i("SDK_LW_CMM", "sima equals simb conver to singlesim!");
			throw new NoSuchMethodException();
		}

		return initDualSim(context, sim_0, sim_1);
	}

	/**
	 * Picks the init channel from the current network mode. A direct WAP request is made only when
	 * the WAP connection belongs to this slot; every other supported mode sends an SMS.
	 */
	static Hashtable initByNetMode(Context context, String sim_imsi, int which)
			throws NoSuchMethodException {
		String netMode = NetUtil.getNetMode(context);

		Hashtable ht = new Hashtable();

		if ("CMWAP".equals(netMode)) {
			//需要判断一下可用的卡槽
			if (NetUtil.getWapSlot(context)==which) {
				Log.i("SDK_LW_CMM", "netmode cmwap on_"+which);
				ht = postWapInit(context,netMode, sim_imsi);
			} else {
				Log.i("SDK_LW_CMM", "netmode cmwap");
				ht = initBySms(context, netMode, sim_imsi,which);
			}
		} else if ("CMNET".equals(netMode) || "WIFI".equals(netMode) || "OTHER".equals(netMode)) {
			Log.i("SDK_LW_CMM", "netmode cmnet wifi other");
			ht = initBySms(context, netMode, sim_imsi, which);
		} else {
			Log.i("SDK_LW_CMM", "netmode--" + netMode);
			ht.put("code", "2");
			ht.put("desc", "请检查网络连接");
		}
		return ht;
	}

	/**
	 * Proxied WAP registration: unlike the SMS path, it sends no SMS and does no polling.
	 */
	static Hashtable postWapInit(Context context, String netMode, String sim_imsi) {
		return postInitRequestViaProxy(context, netMode, "http://203.0.113.10:90/wapServer/wapinit2", sim_imsi);
	}

	static Hashtable postInitRequestViaProxy(Context context, String netMode, String url, String sim_imsi) {
		Hashtable ht = new Hashtable();
		// Every request from this method goes through this fixed HTTP proxy. Headers, body and
		// error handling match postInitRequest: code "-2" on an exception and an empty table on a
		// status other than 200.
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
		try {
			Log.i("SDK_LW_CMM", "url------------" + url);
			URL localURL = new URL(InitConfig.getServerUrl(context, url));
			HttpURLConnection httpURLConnection = (HttpURLConnection) localURL.openConnection(proxy);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setConnectTimeout(30000);
			httpURLConnection.setReadTimeout(30000);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");

			httpURLConnection
					.addRequestProperty(
							"Authorization",
							"OEPAUTH realm=\"OEP\",IMSI=\"" + DeviceInfo.hashImsi(sim_imsi,context) + "\",appID=\""
									+ DeviceInfo.getAppId(context) + "\",pubKey=\"" + DeviceInfo.getPubKey(context) + "\",netMode=\"" + netMode
									+ "\",packageName=\""+ DeviceInfo.getPackageName(context)+ "\",version=\"" + DeviceInfo.getVersion() + "\"");

			String body = "<?xml version='1.0' encoding='UTF-8'?><request>"
					+ "<request>";

			byte[] requestBytes = body.getBytes("UTF-8");

			httpURLConnection.setRequestProperty("Content-length", "" + requestBytes.length);
			httpURLConnection.setRequestProperty("Accept", "*/*");
			httpURLConnection.setRequestProperty("Content-Type", "*/*");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream.write(requestBytes);
			outputStream.flush();
			int response = httpURLConnection.getResponseCode();

			Log.i("SDK_LW_CMM", "-----" + response);

			// As in postInitRequest, a status other than 200 returns an empty table, which callers
			// read as failure.
			if (HttpURLConnection.HTTP_OK == response) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				InputStream inStream = httpURLConnection.getInputStream();
				while ((len = inStream.read(buffer, 0, 1024)) != -1) {
					bos.write(buffer, 0, len);
				}
				byte[] data = bos.toByteArray();

				String responses = new String(data, "UTF-8");

				String code = ResponseCodec.getCode(ResponseCodec.encode(responses.getBytes("UTF-8")));
				String desc = ResponseCodec.getDesc(ResponseCodec.encode(responses.getBytes("UTF-8")));

				ht.put("code", code);
				ht.put("desc", desc);
			}

		} catch (Exception e) {
			Log.e("SDK_LW_CMM",e.getMessage(),e);
			ht.put("code", "-2");
			ht.put("desc", "connection timeout and so on（网络不通，初始化失败，稍后再试）");
		}
		return ht;
	}
}
