/*
 * Stores the uuid from an ad reply in the private "UserUUID" preferences under the key "uuid".
 */
package com.android.adsymp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserUuidStore {
	
	private static String cachedUuid = null;

	public static void saveUuid(String uuid, Context context){
		SharedPreferences pref = context.getSharedPreferences("UserUUID", Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit = pref.edit();
	    edit.putString("uuid", uuid);
	    // commit writes synchronously, on the calling thread, which is a network thread when
	    // called from NetServices.
	    edit.commit();	
	}
	


	
}
