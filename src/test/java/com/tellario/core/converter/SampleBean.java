package com.tellario.core.converter;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A plain bean for the converter tests; its secret getter is marked DontMarshall.
 */
@Getter
@Setter
public class SampleBean {
	private String name;
	private int count;
	private boolean active;
	private List<String> items;
	private Date created;
	/**
	 * onMethod_ puts DontMarshall on the generated getSecret. The setter stays unmarked.
	 */
	@Getter(onMethod_ = @DontMarshall)
	private String secret;
}
