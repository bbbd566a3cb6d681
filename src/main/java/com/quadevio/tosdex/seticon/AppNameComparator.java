/*
 * Orders launcher-app maps by their APPName strings with String.compareTo, so the order is
 * case-sensitive and goes by character code.
 */
package com.quadevio.tosdex.seticon;

import java.util.Comparator;
import java.util.Map;

class AppNameComparator implements Comparator<Map<String, Object>> 
{
	final SetIconActivity activity;
	
	AppNameComparator(SetIconActivity a)
	{
		activity = a;
	}

	@Override
	public int compare(Map<String, Object> o1, Map<String, Object> o2) {
		String s1 = (String)o1.get("APPName");
		String s2 = (String)o2.get("APPName");
    	return s1.compareTo(s2);
	}
}
