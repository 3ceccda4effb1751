/*
 * Stores a guest account uin in a private file whose name is an MD5 hash, encrypting it with
 * DESede and reading it back. writeUinFile takes ConstantParam.uin, puts the prefix in front of
 * it, encrypts the result and writes it. getGuestUin decrypts the file through readFile, checks
 * the prefix and parses the rest as an int, with 0 meaning none. isExistsGuestUin combines file
 * presence with that parse. Every method shares the file path, which is computed once and cached
 * in a static field.
 */
package com.sdk.commplatform.util;

import NdSecret.nd.secret.util.DESede;
import NdSecret.nd.secret.util.Md5;

import android.content.Context;

import com.sdk.commplatform.constant.ConstantParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 游客登录
 */
public class GuestLoginUtil {
	/**
	 * Set by getFilePath on its first call; later calls reuse it even when they pass a different
	 * Context.
	 */
	private static String path = null;
	/**
	 * uin文件内容的前缀（编码形式），解码后与uin拼接，再使用DESede加密
	 */
	private static final String heard  = "988A9A8C8BA08A9691C5";
	
	public static boolean isExistsGuestUin(Context context){
		File file = new File(getFilePath(context));
		boolean exists = file.exists();
		if(exists){
			int uin = GuestLoginUtil.getGuestUin(context);
			// A file that exists but holds no prefix, a non-numeric uin or a zero uin counts as
			// absent.
			if(uin == 0){
				exists = false;
			}
		}
		return exists;
	}
	
	public static int getGuestUin(Context context){
		int uin = 0;
		try{
			byte[] uinData = readFile(getFilePath(context));
			if(uinData != null && uinData.length != 0){
				String uinStr = new String(readFile(getFilePath(context)));
				String pre = Util.byteDecode(heard);
				// Any read or parse failure is caught below and gives 0; e.g. decrypted text made
				// of the prefix followed by 12345 returns 12345.
				if(uinStr.startsWith(pre)){
					uinStr = uinStr.substring(pre.length());
					uin = Integer.parseInt(uinStr);
				}
			}
		}catch(Exception e){
			uin = 0;
		}
		return uin;
	}
	public static void deleteGuestUin(Context context){
		File file = new File(getFilePath(context));
		if(file.exists()){
			file.delete();
		}
	}
	
	public static void writeUinFile(Context context){
		String uin = ConstantParam.uin;
		String seed = "nd.com.cn";
		DESede des = new DESede(seed);
		try{
			//前缀与uin拼接，然后使用DESede加密
			String hexUin = Util.byteDecode(heard) + uin;
			byte[] datas = des.encryptStr(hexUin);
			File file = new File(getFilePath(context));
			if(file.exists()){
				file.delete();
			}
			// mkdir creates only the last directory level; every exception below is swallowed, so
			// the caller cannot tell that a write failed.
			file.getParentFile().mkdir();
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			out.write(datas);
			out.flush();
			out.close();
		}catch (InvalidKeyException e) {
		} catch (NoSuchPaddingException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (BadPaddingException e) {
		} catch (IllegalBlockSizeException e) {
		} catch (Exception e) {
		}
	}
	
	private static byte[] readFile(String path){
		byte[] datas = null;
		FileInputStream in = null;
		try{
			in = new FileInputStream(new File(path));
			byte[] temp  = new byte[1024];
			int len = 0;
			datas = null;
			// Grows the array by each chunk: a 2500-byte file reads 1024, 1024 and 452 bytes,
			// giving arrays of 1024, 2048 and 2500 bytes.
			while((len = in.read(temp))!=-1){
				if(datas == null){
					datas = new byte[len];
					System.arraycopy(temp, 0, datas, 0, len);
				}else{
					byte[] buffer = new byte[len + datas.length];
					System.arraycopy(datas, 0, buffer, 0, datas.length);
					System.arraycopy(temp, 0, buffer, datas.length, len);
					datas = buffer;
				}
			}
			if(datas != null && datas.length > 0){
				String seed = "nd.com.cn";
				DESede des = new DESede(seed);
				try {
					datas = des.decrypt(datas);
				} catch (Exception e) {
					e.printStackTrace();
					// If decryption fails, the bytes read from the file are returned undecrypted.
					return datas;
				}
			}else{
				datas = null;
			}
		}catch(Exception e){
			datas = null;
		}finally{
			if(in != null){
				try{
					in.close();
				}catch(Exception e){
				}
			}
		}
		return datas;
	}

	private static String getFilePath(Context context){
		if(path == null){
			File dir = context.getDir("guest_uin", Context.MODE_PRIVATE);
			String name = Util.getDeviceIMEI(context) + context.getPackageName() + "_guest_uin";
			byte[] buf = name.getBytes();
			name = getMD5Code(buf) + ".txt";
			path = new File(dir, name).getAbsolutePath();
		}
		return path;
	}
	
	private static String getMD5Code(byte[] buf){
		if(buf == null){
			return null;
		}
		Md5 md5code = new Md5();
		return md5code.getMD5CodeHex(buf);
	}

}
