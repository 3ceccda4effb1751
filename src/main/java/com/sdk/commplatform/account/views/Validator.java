/*
 * Checks account, nickname and password text, returning 0 or one of the negative ERROR_ codes.
 * Each check trims its input first and stops at the first rule broken. Accounts containing '@' are
 * lowercased and follow email-like rules, while other accounts must be lowercase letters and
 * digits only.
 */
package com.sdk.commplatform.account.views;

class Validator {
	/**
	 * no error
	 */
	public static final int ERROR_None = 0;
	/**
	 * empty
	 */
	public static final int ERROR_Empty = -1;
	/**
	 * length
	 */
	public static final int ERROR_Length = -2;
	/**
	 * error character
	 */
	public static final int ERROR_Character = -3;
	/**
	 * more than one @
	 */
	public static final int ERROR_More_than_one_at = -4;
	/**
	 * invalid first character
	 */
	public static final int ERROR_begin = -5;
	/**
	 * invalid last character
	 */
	public static final int ERROR_end = -6;

	public static final int ACCOUNT_MAX_LENGTH = 70;
	public static final int ACCOUNT_MIN_LENGTH = 4;
	public static final int NICKNAME_MAX_LENGTH = 10;
	public static final int PASSWORD_MAX_LENGTH = 12;
	public static final int PASSWORD_MIN_LENGTH = 6;

	public static int checkAccount(String account){
		account = account.trim();
		
		if(account.length() == 0){
			return ERROR_Empty;
		}
		int resultCode = 0;
		int at = account.indexOf('@');
		if(at >= 0){
			account = account.toLowerCase();
			int accountLength = account.length();
			if(accountLength < ACCOUNT_MIN_LENGTH  || accountLength > ACCOUNT_MAX_LENGTH){
				return ERROR_Length;
			}
			char tar;
			for(int i = 0; i < accountLength; i++){
				tar = account.charAt(i);
				// Allowed characters are lowercase letters, digits and the four symbols - _ @ .;
				// anything else, such as a space or '+', returns -3.
				if((( tar < 'a' || tar > 'z') && (tar < '0' || tar > '9')) && tar != '-' && tar != '_' && tar != '@' && tar != '.'){
					return ERROR_Character;
				}
			}
			int lastAt = account.lastIndexOf('@');
			// A differing first and last index means at least two '@'; for example "a@b@c" returns
			// -4.
			if(at != lastAt){
				return ERROR_More_than_one_at;
			}	
			char first = account.charAt(0);
            char end = account.charAt(account.length() - 1);
            // The first character is tested before the last, so "_ab@c_" reports ERROR_begin (-5),
            // while "ab@cd." reports ERROR_end (-6).
            if(first == '-' || first == '_' || first == '@' || first == '.'){
                return ERROR_begin;
            } 
            if(end == '-' || end == '_' || end == '@' || end == '.'){
                return ERROR_end;
            } 
		}else{
			int accountLength = account.length();
			// Same 4 to 70 range as the '@' branch; "abc" returns -2. Symbols are rejected here,
			// so "ab_c" returns -3.
			if(accountLength < ACCOUNT_MIN_LENGTH || accountLength > ACCOUNT_MAX_LENGTH){
				return ERROR_Length;
			}
			char tar;
			for(int i = 0; i < accountLength; i++){
				tar = account.charAt(i);
				if((( tar < '0' || tar > '9') && (tar < 'a' || tar > 'z'))){
					return ERROR_Character;
				}
			}	
		}

		return resultCode;
	}

	public static int checkNickname(String nickname){
		nickname = nickname.trim();
		int resultCode = 0;
		
		if(nickname.length() == 0){
			return ERROR_Empty;
		}
		// Only an upper bound applies and any characters pass; 11 characters returns -2, while a
		// single character returns 0.
		if(nickname.length() > NICKNAME_MAX_LENGTH){
			resultCode = ERROR_Length;
		}

		return resultCode;
	}

	/**
	 * After trimming, a password must be 6 to 12 characters of ASCII letters in either case or
	 * digits. For example, "abc12" returns -2 and "abc12!" returns -3.
	 */
	public static int checkPassword(String password){
		password = password.trim();
		
		if(password.length() == 0){
			return ERROR_Empty;
		}
		int resultCode = 0;
		int passwordLength = password.length();
		if(passwordLength < PASSWORD_MIN_LENGTH || passwordLength > PASSWORD_MAX_LENGTH){
			return ERROR_Length;
		}
		char tar;
		for(int i = 0; i < passwordLength; i++){
			tar = password.charAt(i);
			if((( tar < 'a' || tar > 'z') && (tar < 'A' || tar > 'Z') && (tar < '0' || tar > '9'))){
				return ERROR_Character;
			}
		}	

		return resultCode;
	}
}
