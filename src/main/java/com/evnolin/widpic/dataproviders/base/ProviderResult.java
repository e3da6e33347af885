/*
 * Pairs a loaded payload with the request type that produced it and the ContentSource it came
 * from, for delivery through ProviderCallback.onResult.
 */
package com.evnolin.widpic.dataproviders.base;

import com.evnolin.widpic.dataproviders.ContentSource;

public abstract class ProviderResult<T>{
		private ProviderType mType = null;
		private T mObject = null;
		/**
		 * Has no getter, so the origin shows up only in toString.
		 */
		private ContentSource mOrigin = null;

		public ProviderResult(ProviderType type, T object, ContentSource origin){
			this.mType = type;
			this.mObject = object;
			this.mOrigin = origin;
		}

		public ProviderType getType(){
			return this.mType;
		}

		public T getPayload(){
			return this.mObject;
		}

		@Override
		public String toString() {
			return "ObjectWrapper [mType=" + mType
					+ ", mObject=" + mObject
					+ ", mOrigin=" + mOrigin
					+ "]";
		}
	}
