package com.calranex.ring.config;

import com.calranex.ring.objects.Ring;
import com.calranex.ring.objects.RingFile;
import com.calranex.ring.parse2.ResponseList;

import java.util.Iterator;

/**
 * 查找铃声信息
 */
public class RingFinder {

	/**
	 * Returns the first element whose type equals fileType. Returns null for a null list or no
	 * match. fileType must not be null, and every element must be a RingFile.
	 */
	public static RingFile findRingFile(ResponseList files, String fileType) {
		if (files != null) {
			Iterator iterator = files.iterator();
			while (iterator.hasNext()) {
				RingFile file = (RingFile) iterator.next();
				if (fileType.equals(file.type)) {
					return file;
				}
			}
		}
		return null;
	}

	public static RingFile findRingFile(Ring ring, String fileType) {
		if (ring != null) {
			return findRingFile(ring.files, fileType);
		}
		return null;
	}
}
