package org.garrivik.tests;

import java.util.ArrayList;
import java.util.List;

import org.garrivik.core.listeners.IQualityExportListener;
import org.garrivik.core.listeners.IQualityModelListener;
import org.garrivik.core.listeners.IQualityResultListener;
import org.garrivik.core.resources.instance.IQualityResults;
import org.garrivik.core.resources.model.IQualityModel;
import org.garrivik.core.resources.model.IQualityModelElement;

/** A listener contributed by the test fragment to the three SPQR extension points; records what it gets. */
public class Listener implements IQualityModelListener, IQualityResultListener, IQualityExportListener {

	/** Everything received, in order. */
	public static final List received = new ArrayList();

	public void performElement(IQualityModelElement element) {
		received.add(element);
	}

	public void performResult(IQualityResults results, IQualityModel model) {
		received.add(results);
	}

	public void performExport(String text) {
		received.add(text);
	}
}
