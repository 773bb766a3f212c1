/*
 * Wraps the map built by parseResponse together with its reply type. For json replies, the
 * constructor rewrites each field value by replacing placeholders with the other fields' values.
 * getUuid and getFields read the nested data and body maps.
 */
package com.android.adsymp.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdResponse {

	HashMap data = new HashMap();
	String responseType = null;

	/**
	 * A null map leaves data empty and the type null, so no substitution runs. A missing data,
	 * body or fields level makes getFields throw NullPointerException, which is caught and logged.
	 */
	public AdResponse(HashMap hashMap, String type) {
		if (hashMap != null){
			this.data = hashMap;
			this.responseType = type;
		}
		try{
			if ("json".equals(responseType)){
	        	// Putting values under existing keys does not change the map's structure, so the
	        	// iteration keeps going. Entries later in the order see values that have already
	        	// been rewritten.
	        	Iterator it = getFields().entrySet().iterator();
	        	while (it.hasNext()){
	        		Map.Entry pairs = (Map.Entry)it.next();
	        		String value = (String)pairs.getValue();
	        		value = AdResponse.replacePlaceholders(value, getFields());
	    			getFields().put(pairs.getKey(), value);
	        	}
			}
		} catch (NullPointerException e) {
			if (DebugFlags.enabled)
				Log.e("ASResponse", "Cannot parse data fields" );
		}
			
	}
	
    /**
     * Example: fields {"{a_logo}"="img/x.png"} and value "src={a_logo}". The key starts with
     * "{a_", so the replacement becomes "a_logo" plus "." plus the text after the last dot, giving
     * "src=a_logo.png". Other keys are replaced with their values as they are.
     */
    public static String replacePlaceholders(String value, HashMap fields) {
    	for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
    		Map.Entry entry = (Map.Entry) i.next();
    		String key = (String) entry.getKey();
    		String val = (String) entry.getValue();
    		if (key.startsWith("{a_")) {
    			val = Utils.normalizePlaceholder(key) + "." + val.substring(val.lastIndexOf(".") + 1,val.length());
    		}
    		value = value.replace(key, val);
    	}
    	return value;
    }	
	
    
    /**
     * Returns null instead of throwing when any level of the nesting is missing.
     */
    public String getUuid() {
        String uuid = null;
        try {
            HashMap dataMap = (HashMap)data.get("data");
            HashMap bodyMap = (HashMap)dataMap.get("body");
            uuid =(String)bodyMap.get("uuid");
            } catch (NullPointerException ex) {
            }
        return uuid;
    }
    
    public HashMap getFields() {
    	HashMap dataMap = (HashMap)data.get("data");
    	HashMap bodyMap = (HashMap)dataMap.get("body");
    	return (HashMap)bodyMap.get("fields");
	}


}
