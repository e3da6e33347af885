package com.evnolin.widpic.dataproviders.base;

/**
 * Empty marker class.
 */

public class ProviderMarker {
}
