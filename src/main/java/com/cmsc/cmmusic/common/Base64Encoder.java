/*
 * Converts bytes to Base64 text: a static table maps each 6-bit value to a character, and encode
 * packs every three input bytes into 24 bits and emits four characters, padding one or two
 * leftover bytes with '='.
 */
package com.cmsc.cmmusic.common;

/** 
 * A Base64 Encoder. 
 */ 
public class Base64Encoder { 
	/** Mapping table from 6-bit nibbles to Base64 characters. */ 
	private static final char[] map1 = new char[64]; 
	static { 
		// Indices 0–25 get A–Z, 26–51 get a–z, 52–61 get the digits, then 62 is '+' and 63 is '/'.
		int i=0; 
		for (char c='A'; c<='Z'; c++) map1[i++] = c; 
		for (char c='a'; c<='z'; c++) map1[i++] = c; 
		for (char c='0'; c<='9'; c++) map1[i++] = c; 
		map1[i++] = '+';  map1[i++] ='/'; 
	} 
	/** 
	 * Encodes a byte array into Base64 format. A blank is inserted after every 15 groups of four characters. 
	 */ 
public static String encode( byte[] data ) { 
	int aLen = data.length; 
	StringBuffer buffer=new StringBuffer((data.length*3)/2); 
	int inCursor = 0;
	int c = 0;
	int d = 0; 
	// Example: bytes 'M','a','n' give d = 0x4D616E, which splits into 19, 22, 5 and 46 and emits
	// "TWFu"; c counts groups, so a blank follows every fifteenth group.
	for ( ; inCursor<aLen-2 ; ) { 
		d = (data[inCursor++]&0xff)<<16 | (data[inCursor++]&0xff)<<8 | (data[inCursor++]&0xff); 
		
		buffer.append(map1[(d>>18)&0x3f]); 
		buffer.append(map1[(d>>12)&0x3f]); 
		buffer.append(map1[(d>>6)&0x3f]); 
		buffer.append(map1[d &0x3f]); 
		if( c>=14){ //插入空格
			buffer.append(" ");
			c=0;
		}else{
			c++;
		}
	} 
	// An empty array skips the loop and both branches and returns "". Two leftover bytes "Ma" give
	// "TWE=", and one byte "M" gives "TQ==".
	if (inCursor == aLen-2){ 
		d = (data[inCursor++]&0xff)<<16 | (data[inCursor++]&0xff)<<8; 
		buffer.append(map1[(d>>18)&0x3f]); 
		buffer.append(map1[(d>>12)&0x3f]); 
		buffer.append(map1[(d>>6)&0x3f]); 
		buffer.append("="); 
	}else if (inCursor == aLen-1){ 
		c = (data[inCursor++]&0xff)<<16; 
		buffer.append(map1[(c>>18)&0x3f]); 
		buffer.append(map1[(c>>12)&0x3f]); 
		buffer.append("=="); 
	} 
	return buffer.toString(); 
} 
}
