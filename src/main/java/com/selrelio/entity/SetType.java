/*
 * Two-value flag whose toString returns each constant's own name text.
 */
package com.selrelio.entity;

public enum SetType {
   HAVE_SET("HAVE_SET"), NO_SET("NO_SET");
	
   String value;
	
   private SetType(String v){
		this.value = v;
	}
   
	@Override
	public final String toString(){
		return value;
	}
}
