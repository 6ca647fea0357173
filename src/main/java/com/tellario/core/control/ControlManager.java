/*
 * Singleton that collects Control instances as Spring initializes them and drives their lifecycle
 * from context events. Each ContextRefreshedEvent starts every registered control in registration
 * order, and a ContextClosedEvent stops them in that same order.
 */
package com.tellario.core.control;

import com.tellario.core.IkonApplication;
import com.tellario.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;

public class ControlManager implements ApplicationListener<ApplicationEvent> {
	
	/**
	 * getLog names the logger for its caller, here ControlManager's static initializer, so this is
	 * ControlManager's log.
	 */
	private static Log log = IkonApplication.getInstance().getLog();
	
	private static ControlManager controlManager = new ControlManager();
	
	private ControlManager() {
		
	}
	
	public static ControlManager getInstance() {
		return controlManager;
	}
	
	private List<Control> controls = new ArrayList<Control>();

	public void registerControl(Control control) {
		controls.add(control);
	}
	
	@Override
	public void onApplicationEvent(ApplicationEvent applicationEvent) {
		if (applicationEvent instanceof ContextRefreshedEvent) {
			for (Control control : controls) {
				try {
					log.debug("Control start : " + control);
					control.start();
					log.debug("Control end : " + control);
				} catch (Exception e) {
					log.error(CommonUtils.strcat("Error in starting ", control), e);
					// The first start failure ends the loop, so later controls are not started,
					// and the failure propagates out of the listener.
					throw new RuntimeException(e); 
				}
			}
		}
		// Shut down the controls when the context is closed
		if (applicationEvent instanceof ContextClosedEvent) {
			stopControls();
		}
	}

	public void stopControls(){
		for (Control control : controls) {
			try {
				// Stop failures are only logged, so every remaining control still gets stop.
				control.stop();
			} catch (Exception e) {
				log.error(CommonUtils.strcat("Error in stopping ", control), e);
			}
		}
	}

}
