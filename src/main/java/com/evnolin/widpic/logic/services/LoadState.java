/*
 * Per-widget load states that the service stores and reports to its listener for the focused
 * widget.
 */
package com.evnolin.widpic.logic.services;

public enum LoadState {

	IDLE,
	LOADING,
	REFRESHING_DATA,
	ERROR;
	
}
