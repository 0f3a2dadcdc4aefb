/*
 * Parses comma-separated key:value pairs into product, action and token, then checks them against
 * one fixed login form.
 */
package com.velravik.dvr.account;

public final class IptvCredential {

	private String product;
	private String action;
	private String token;

	/**
	 * For "product:p,action:login,token:t" each pair splits at colons and only the text up to any
	 * second colon is kept; unknown keys are ignored and a repeated key overwrites the earlier
	 * value.
	 */
	public IptvCredential(String raw) {
		String tmp = null;
		final String[] pairs = raw.split(",");
		String[] item;
		if (pairs != null) {
			for (int i = 0; i < pairs.length; i++) {
				tmp = pairs[i];
				item = tmp.split(":");
				// A piece with no colon is skipped.
				if (item.length < 2) {
					continue;
				} else if ("product".equals(item[0])) {
					product = item[1];
					continue;
				} else if ("action".equals(item[0])) {
					action = item[1];
					continue;
				} else if ("token".equals(item[0])) {
					token = item[1];
					continue;
				}
			}
		}
	}

	/**
	 * Requires a 36-character token containing a dash.
	 */
	public final boolean isValid() {

		return "velravik_iptv_client".equals(product) && "login".equals(action) && token != null && token.length() == 36 && token.contains("-");
	}

	public final String getToken() {
		return token;
	}

}
