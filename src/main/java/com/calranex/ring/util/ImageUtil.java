/*
 * Builds full image URLs from resource paths and converts bitmaps to PNG bytes.
 */
package com.calranex.ring.util;

import android.graphics.Bitmap;

import com.calranex.ring.api.RingRequestFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
	
	public static String getImageUrl(String imgUrl) {
		return getImageUrl(imgUrl, 0, 0);
	}
	
	public static String getImageUrl(String imgUrl, int width, int height) {
		String value = null;
		
		if (!StringUtil.isBlank(imgUrl)) {
			if (imgUrl.startsWith("/mnt/res.host-one.example")) {
				value = imgUrl.replace("/mnt/res.host-one.example", RingRequestFactory.resourceUrl);
			} else if (imgUrl.startsWith("/mnt/res.host-two.example/")) {
				value = imgUrl.replace("/mnt/res.host-two.example", RingRequestFactory.resourceUrl);
			} else if (imgUrl.startsWith("http://")) {// http地址直接使用
				value = imgUrl;
			}
			
			if (0 != width && 0 != height) {
				// 缩略图地址由原图地址和宽高计算出的哈希值组成
				String hash = new StringHasher().hash((imgUrl + " " + width + " " + height).getBytes());
				value = new StringBuilder(RingRequestFactory.resourceUrl).append("/dynamic").append("/")
						.append(hash).toString();
			}
		}
		
		return value;
	}
	
	/**
	 * Recycling happens after compress has written the pixels into the buffer, so the returned
	 * bytes do not depend on the bitmap; with recycle true the caller must not use the bitmap
	 * again.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		byte[] bytes = out.toByteArray();
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
}
