/*
 * Stock text editor for quality results whose only addition is a help context identifier bound at
 * construction.
 */
package org.garrivik.internal.ui.editors.results;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.editors.text.TextEditor;

public class ResultsTextEditor extends TextEditor {

  public ResultsTextEditor() {
    super();
    setHelpContextId("org.garrivik.editQualityResults");
  }

  public void createPartControl(Composite parent) {
    super.createPartControl(parent);
  } 
}
