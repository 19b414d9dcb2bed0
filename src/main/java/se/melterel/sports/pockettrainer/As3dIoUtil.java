/*
 * Reads bundled class-path resources: as text split into '#'-separated fields, as raw bytes mapped
 * one-for-one to characters, or as big-endian 32-bit integers. Each reader prints a stack trace
 * and returns null on failure.
 */
package se.melterel.sports.pockettrainer;

import java.io.InputStream;

public class As3dIoUtil {
	public As3dIoUtil() {}
	
	/**
	 * Parsing starts at index 1, so the first character is skipped: for "#a#b" with numLabels 2
	 * the fields are "a" then "b". Once the text runs out, the remaining fields become empty
	 * strings, and a null resource or a numLabels of 0 ends in the catch with null.
	 */
	public static String[] getSeparetedText(String file, String enc, int numLabels){
		try {
			String toParse = new String(bytesFromFile(file));
			String[] parsed = new String[numLabels];
			
			// Delimiters
			char itemDelimiter = '#';
			int start = 1;
			int end = 0;
			
			for (int i = 0; i < numLabels; i++) {
				end = toParse.indexOf(itemDelimiter, start);
				if(end > 0){
					parsed[i] = toParse.substring(start, end);
					start = end+1;
				}else{
					parsed[i] = toParse.substring(start, toParse.length());
					start = toParse.length();
				}
			}
			
			System.out.println("[Fighter data]");
			System.out.print("["+parsed[0]);
			for (int i = 1; i < parsed.length; i++) {
				System.out.print(","+parsed[i]);
			}
			System.out.print("]");
			System.out.println("[Eof @ "+parsed.length+"]");
			return parsed;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String bytesFromFile(String file) {
		try {
			InputStream is = new As3dIoUtil().getClass().getResourceAsStream(file);
			StringBuffer sb = new StringBuffer();
			int tmpByte;
			// Read data
			while ((tmpByte = is.read()) != -1) {
				// Each byte becomes the char with the same value, so no character encoding is
				// applied.
				sb.append((char)tmpByte);
			}
			is.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int[] intFromFile(String file) {
		InputStream is = null;
		try {
			is = new As3dIoUtil().getClass().getResourceAsStream(file);
			// Room for 3072 bytes; a longer resource overruns the array and ends in the catch,
			// returning null.
			int[] tmpInts = new int[12 * 256];
			int nrRead = 0;
			int tmpByte;
			// Read data
			while ((tmpByte = is.read()) != -1) {
				tmpInts[nrRead] = tmpByte;
				nrRead++;
			}
			is.close();
			
			// Generate ints
			int[] tInts = new int[nrRead/4];
			int tCount = 0;
			int tInt = 0;
			for (int i = 0; i < tInts.length; i++) {
				tInt = tmpInts[tCount]<<24|tmpInts[tCount+1]<<16|tmpInts[tCount+2]<<8|tmpInts[tCount+3];
				System.out.println(tInt+"="+tmpInts[tCount]+"|"+tmpInts[tCount+1]+"|"+tmpInts[tCount+2]+"|"+tmpInts[tCount+3]);
				tInts[i] = tInt;
				tCount+=4;
			}
			
			return tInts;
		} catch (Exception e) {
			e.printStackTrace();
			try { if (is != null) is.close(); } catch (Exception ce) {}
			return null;
		}
	}

	// Converts unsigned byte to an int
	public static int uByteToInt(byte b) {
		return b & 0xFF;
	}

	// Converts 2 unsigned bytes to an int
	public static int uShortToInt(byte b1, byte b2) {
		// b1 is the low byte, so b1 = 0x34 and b2 = 0x12 give 0x1234.
		return ((b2 & 0xFF) << 8) | (b1 & 0xFF);
	}
}
