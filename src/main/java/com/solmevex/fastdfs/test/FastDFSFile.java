/*
 * Carries one file's name, bytes and extension, fixed by the constructor and read through getters;
 * the byte array goes in and out uncopied.
 */
package com.solmevex.fastdfs.test;

/**
 * 上传到FastDFS的文件：名称、内容和扩展名
 */
public class FastDFSFile {

	private String name;

	private byte[] content;

	private String ext;

	public FastDFSFile(String name, byte[] content, String ext) {
		this.name = name;
		this.content = content;
		this.ext = ext;
	}

	public String getName() {
		return name;
	}

	public byte[] getContent() {
		return content;
	}

	public String getExt() {
		return ext;
	}
}
