/*
 * Routes shared server result codes to LogoutHelp's jump dialog, choosing dialog type 0 or 1 by
 * code.
 */
package com.mivevan.juancash.util.net;

import android.content.Context;

import com.zeus.framwork.callback.Callback;
import com.mivevan.juancash.util.user.LogoutHelp;

/**
 * 公用错误码处理
 */
public class HttpCodeUtils {
 
 
	public static <T> void caseCode(int code, Context context, String message, final Callback<T> callback, int backType){
		// Codes 201 to 203 choose type 0 and code 207 chooses type 1; any other code does nothing.
		if (code == 201 ||code==202||code==203){
			//提示跳转
			LogoutHelp.showJumpDialog(0,context);

		}  else if (code == 207){
			//提示跳转
			LogoutHelp.showJumpDialog(1,context);
		}




	}

	public static void caseCode(int code, Context context, String message){

	}
}
