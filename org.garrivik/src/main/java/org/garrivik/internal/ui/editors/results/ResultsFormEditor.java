/*
 * Results form editor that only adds the base class's pages and leaves source and page
 * synchronization as empty hooks.
 */
package org.garrivik.internal.ui.editors.results;

import org.garrivik.internal.ui.editors.AbstractFormEditor;

public class ResultsFormEditor extends AbstractFormEditor {

  protected void addPages() {
    super.addPages();
  }
  
  /**
   * Not implemented.
   */
  protected void actualizeSource() {
  }

  /**
   * Not implemented.
   */
  protected void actualizePages() {
  }
  
  public boolean isDirty() {
	  return super.isDirty();
  }
}
