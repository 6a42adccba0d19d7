package org.garrivik.core.resources;

/**
 * Some simple value element as helper class of diagram data
 * 
 */
public interface IValueElement {

		/**
		 * @return The stored value of this element
		 */
		public int getValue();

		/**
		 * @return The name of this element
		 */
		public String getValueName();
}
