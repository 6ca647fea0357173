/*
 * Starts a Spring Boot context and then reaches the library only through the IkonApplication
 * singleton. It prints the default locale, a "greeting" message, a bean looked up by name, two
 * metric traces, and a round trip of the arguments through XML, then closes the context.
 * GreetingControl is registered as a bean so that its start and stop hooks log around the
 * context's lifetime.
 */
package com.tellario.example;

import com.tellario.core.IkonApplication;
import com.tellario.core.control.Control;
import com.tellario.core.converter.XmlConverter;

import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

/**
 * The host's part: a Spring Boot application that loads ikon-core and uses it through
 * IkonApplication.getInstance().
 */
@SpringBootApplication
public class ExampleApplication {

	static class GreetingControl extends Control {
		/**
		 * The logger comes from the singleton while Spring builds this bean inside
		 * SpringApplication.run, before main makes its own getInstance call.
		 */
		private final Log log = IkonApplication.getInstance().getLog(GreetingControl.class);

		@Override
		protected void start() {
			log.info("started");
		}

		@Override
		protected void stop() {
			log.info("stopped");
		}
	}

	@Bean
	GreetingControl greetingControl() {
		return new GreetingControl();
	}

	public static void main(String[] args) throws Exception {
		ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args);
		IkonApplication application = IkonApplication.getInstance();

		System.out.println("Default locale: " + application.getDefaultLocale());
		// args[0] requires at least one command-line argument, and it fills the first placeholder
		// of the "greeting" message.
		System.out.println(application.getMessage("greeting", application.getDefaultLocale(), args[0]));
		System.out.println("Bean: " + application.getBean("greetingControl"));

		Log log = application.getLog();
		application.traceMetrics(log, "First trace");
		// The second trace logs the time since the first, because traceMetrics measures from this
		// thread's previous call.
		application.traceMetrics(log, "Second trace");

		String xml = XmlConverter.convertObjectToXml(Arrays.asList(args));
		System.out.println("Arguments as XML: " + xml);
		System.out.println("Read back: " + XmlConverter.convertXmlToObject(xml));

		// Closing the context stops the registered controls, so GreetingControl logs "stopped"
		// here.
		context.close();
	}
}
