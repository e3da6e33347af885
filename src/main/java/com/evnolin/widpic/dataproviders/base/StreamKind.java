/*
 * Request kinds for streams of content, each tagged with a fixed code from 0 to 5.
 */
package com.evnolin.widpic.dataproviders.base;

public enum StreamKind implements ProviderType {
	SELF_STREAM(0),
	ALL_FRIENDS_STREAM(1),
	CERTAIN_USERS_STREAM(2),
	HASHTAGS_STREAM(3),
	PUBLIC(4),
	ALBUM_CONTENT_STREAM(5);

	private int code = -1;

	StreamKind(int code){
		this.code = code;
	}

	@Override
	public int getCode() {
		return code;
	}

	/**
	 * Returns null for an unknown code; the codes overlap ProviderKind's, so a code alone does not
	 * tell the two kinds apart.
	 */
	public static StreamKind fromCode(int code){
		for(StreamKind sk : values()){
			if(sk.getCode() == code){
				return sk;
			}
		}
		return null;
	}
}
