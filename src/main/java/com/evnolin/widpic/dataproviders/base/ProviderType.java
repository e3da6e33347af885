/*
 * Lets DataProvider.load accept either ProviderKind or StreamKind, since each exposes an integer
 * code.
 */
package com.evnolin.widpic.dataproviders.base;

public interface ProviderType {
	int getCode();
}
