/*
 * Callback interface through which a listener receives one untyped object argument.
 */
package com.ly.a05.listener;

public interface AcceptedEvent {
	public void acceptedEvent(Object objs);
}
