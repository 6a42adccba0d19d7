/*
 * Adds nothing of its own and runs the inherited OpenExport behaviour in VERSION_INFORMATION mode.
 */
package org.garrivik.internal.ui.actions.export;

import org.eclipse.ui.IViewActionDelegate;

/**
 * OpenExportVersionInfo
 */
public class OpenExportVersionInfo extends OpenExport implements IViewActionDelegate
{
  /**
   * Constructor
   */
  public OpenExportVersionInfo()
  {
    super(OpenExport.VERSION_INFORMATION);
  }
}
