/*
 * An empty Serializable type whose only member is a fixed serialization version id.
 */
package com.selrelio.entity;

import java.io.Serializable;

public class Follow implements Serializable {

	
private static final long serialVersionUID = 184616416846L;
	
	
}
