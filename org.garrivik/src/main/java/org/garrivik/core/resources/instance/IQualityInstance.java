package org.garrivik.core.resources.instance;

import org.garrivik.core.resources.IQualityElement;

/**
 * A quality instance interface. It is identical to {@link IQualityElement} and is meant to distinguish between <i>instances</i> and
 * <i>elements</i> of quality models or configurations.
 */
public interface IQualityInstance extends IQualityElement {

}
