package org.garrivik.core;

/**
 * Implemented by classes that can check their state. <code>checkState</code> has to be
 * called after constructing an element to ensure that the element is really valid.
 * 
 */
public interface IStateCheckable {
	
	/** 
	 * Checks the state of an element. If this method does
	 * not throw a <code>Throwable</code> the overall state of the element
	 * is considered to be valid.
	 */
	public void checkState();
}
