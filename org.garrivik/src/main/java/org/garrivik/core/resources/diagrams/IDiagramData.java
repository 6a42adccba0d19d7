package org.garrivik.core.resources.diagrams;

/**
 * The data object for a single diagram
 * 
 */
public interface IDiagramData {

	/**
	 * Gets the number of columns
	 * 
	 * @return The number of columns in the data model
	 */
	public int getCols();

	/**
	 * Gets the number of rows
	 * 
	 * @return The number of rows in the data model
	 */
	public int getRows();

	/**
	 * The string displayed in the column header
	 * 
	 * @param col The index of the current column
	 * @return The column labelling value
	 */
	public String getColLabelling(int col);
	
	/**
	 * All strings displayed in the column header
	 * 
	 * @return The array of the column labelling values
	 */
	public String[] getColLabelling();
	

	/**
	 * The string displayed in the row header
	 * 
	 * @param row The index of the current row
	 * @return The row labelling value
	 */
	public String getRowLabelling(int row);

	/**
	 * All strings displayed in the row header
	 * 
	 * @return The array of the row labelling values
	 */
	public String[] getRowLabelling();
	

	/***
	 * Set data value at (col, row)
	 * 
	 * @param col Column of wanted data value
	 * @param row Row of wanted data value
	 * @param value Value to be stored
	 */
	public void setData(int col, int row, Integer value);

	
	
	/**
	 * Set all the data models for all the elements
	 * 
	 * @param data The data model for all diagram elements
	 */
	public void setData(Integer[][] data);
	
	

	/***
	 * Get data value at (col, row)
	 * 
	 * @param col Column of wanted data value
	 * @param row Row of wanted data value
	 * @return The stored data value
	 */
	public Integer getData(int col, int row); 

	/**
	 * Get all the data models for all the elements
	 * 
	 * @return The data model for all diagram elements
	 */
	public Integer[][] getData();
	
	
	
	/**
	 * Get the smallest value in the data array
	 * @return smallest value 
	 */
	public Integer getMinValue();

	/**
	 * Get the biggest value in the data array
	 * @return biggest value 
	 */
	public Integer getMaxValue();
}
