/*
 * Builds key and name pairs from the configs string-array resource, one item per array entry, in
 * resource order.
 */
package com.velravik.dvr.account;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import com.velravik.dvr.R;

public class ConfigItem {

	public static final String TAG = ConfigItem.class.getSimpleName();

	private String key;
	private String value;

	/**
	 * Private, so items come only from loadFromResources.
	 */
	private ConfigItem(final String key, String value) {
		this.key = key;
		this.value = value;
	}

	public final String getKey() {
		return key;
	}

	public final String getName() {
		return value;
	}

	public static final List loadFromResources(final Context context) {
		final List list = new ArrayList();
		final Resources resources = context.getResources();
		final String[] strs = resources.getStringArray(R.array.configs);
		String[] substr;
		for (String str : strs) {
			// Splits on single spaces: a one-token entry uses that token as both key and name; "a
			// b c" gives key "a", name "b", and later tokens are ignored.
			substr = str.split(" ");
			if (substr.length == 1) {
				list.add(new ConfigItem(substr[0], substr[0]));
			} else {
				list.add(new ConfigItem(substr[0], substr[1]));
			}
		}
		return list;
	}

}
