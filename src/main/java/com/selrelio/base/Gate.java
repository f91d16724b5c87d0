/*
 * Single-question check: implementers answer isAllowed, and BaseFragment answers false.
 */
package com.selrelio.base;

public interface Gate {

	boolean isAllowed();

}
