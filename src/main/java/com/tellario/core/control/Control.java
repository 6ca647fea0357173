/*
 * Base for components that ControlManager starts and stops; registration happens in
 * afterPropertiesSet, so a subclass that overrides it must call super.
 */
package com.tellario.core.control;

import org.springframework.beans.factory.InitializingBean;

public abstract class Control implements InitializingBean {

	protected abstract void start() throws Exception;
	
	protected abstract void stop() throws Exception;
	
	@Override
	public void afterPropertiesSet() throws Exception {
		ControlManager.getInstance().registerControl(this);
	}
}
