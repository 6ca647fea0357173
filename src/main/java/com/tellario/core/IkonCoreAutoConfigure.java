package com.tellario.core;

import com.tellario.core.control.ControlManager;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;

@AutoConfiguration
@ComponentScan(basePackages = {"com.tellario.core"})
public class IkonCoreAutoConfigure {
	
	// Reuses the singleton and keeps any context already set. Spring still calls
	// setApplicationContext on the returned bean, which also derives defaultLocale.
	@Bean
	IkonApplication ikonApplication(ApplicationContext applicationContext) {
		IkonApplication application = IkonApplication.getInstance();
		if (application.getSpringApplicationContext() == null) {
			application.setSpringApplicationContext(applicationContext);
		}
		
		return application;
	}
	
	// The singleton that Control.afterPropertiesSet registers with; as a bean it hears the
	// context's refresh and close events, which start and stop the controls.
	@Bean
	ControlManager controlManager() {
		return ControlManager.getInstance();
	}
}
