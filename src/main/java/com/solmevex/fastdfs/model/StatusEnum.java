/*
 * The outcome of a file operation; FileInfo starts at FAIL.
 */
package com.solmevex.fastdfs.model;

public enum StatusEnum {
	SUCCESS, FAIL;
}
