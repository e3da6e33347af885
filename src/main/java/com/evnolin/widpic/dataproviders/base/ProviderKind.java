/*
 * Request kinds for catalogue-style loads such as friends, albums, users and hashtags, each tagged
 * with a fixed code from 0 to 5.
 */
package com.evnolin.widpic.dataproviders.base;

public enum ProviderKind implements ProviderType {
	FRIENDS_LIST(0),
	ALBUM_LIST(1),
	ALBUM_CONTENT(2),
	FRIENDS_ALBUMS_LIST(3),
	USER(4),
	HASHTAGS(5);


	private int code = -1;

	ProviderKind(int code){
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}
}
