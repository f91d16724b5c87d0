/*
 * Builds a thumbnail: ImageIO decodes the image, which is drawn smooth-scaled onto an RGB canvas
 * and encoded in ext, jpg by default. Both compressPic overloads size it the same way. With
 * proportion on, the default, the aspect ratio is kept; when off, the image is stretched to
 * exactly width x height. Input that ImageIO can't decode gives null, and getPrefixName names the
 * configured size.
 */
package com.solmevex.fastdfs.model;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class CompressImage {

	private int width = 200;
	private int height = 200;
	private boolean proportion = true;
	private String ext = "jpg";

	public CompressImage() {

	}

	public CompressImage(int width, int height) {
		super();
		this.width = width;
		this.height = height;
	}

	public CompressImage(int width, int height, String ext) {
		super();
		this.width = width;
		this.height = height;
		this.ext = ext;
	}

	/**
	 * The input stream is left open for the caller.
	 */
	public InputStream compressPic(InputStream inputStream) {
		ByteArrayInputStream is = null;
		try {
			BufferedImage img = null;
			Image src = javax.imageio.ImageIO.read(inputStream);
			int wideth = width;
			// These locals shadow the fields, so the computed size never changes the configured
			// one.
			int height = this.height;
			if (src != null && src.getWidth(null) != -1) {
				if (this.proportion) {
					// Adding 0.1 to each ratio shrinks the image a bit more than an exact fit. For
					// 1000x500 into 200x200: widthRate is 5.1, heightRate is 2.6, rate is 5.1, giving
					// 196x98.
					double widthRate = (double) src.getWidth(null) / (double) width + 0.1;
					double heightRate = (double) src.getHeight(null) / (double) height + 0.1;
					// The larger ratio wins so that both sides fit. Small images grow too: 100x100
					// into 200x200 gives a rate of 0.6 and an output of 166x166.
					double rate = widthRate > heightRate ? widthRate : heightRate;
					wideth = (int) (src.getWidth(null) / rate);
					height = (int) (src.getHeight(null) / rate);
				}
				// TYPE_INT_RGB has no alpha, so transparent areas end up black.
				img = new BufferedImage(wideth, height, BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				g.drawImage(src.getScaledInstance(wideth, height, Image.SCALE_SMOOTH), 0, 0, null);
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// If ImageIO has no writer for ext, nothing is written and an empty stream comes
				// back rather than null.
				ImageIO.write(img, ext, os);
				is = new ByteArrayInputStream(os.toByteArray());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	public byte[] compressPic(byte[] bytes) {
		byte[] results = null;
		try {
			BufferedImage img = null;
			// A null array throws NullPointerException, which is not caught.
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			Image src = javax.imageio.ImageIO.read(bais);

			int wideth = width;
			int height = this.height;
			if (src != null && src.getWidth(null) != -1) {
				if (this.proportion) {
					double widthRate = (double) src.getWidth(null) / (double) width + 0.1;
					double heightRate = (double) src.getHeight(null) / (double) height + 0.1;
					double rate = widthRate > heightRate ? widthRate : heightRate;
					wideth = (int) (src.getWidth(null) / rate);
					height = (int) (src.getHeight(null) / rate);
				}
				img = new BufferedImage(wideth, height, BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				g.drawImage(src.getScaledInstance(wideth, height, Image.SCALE_SMOOTH), 0, 0, null);
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				// As in the stream overload, a missing writer for ext leaves an empty array here,
				// not null.
				ImageIO.write(img, ext, os);
				results = os.toByteArray();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Built from the configured size, e.g. _200x200, not from the size actually written.
	 */
	public String getPrefixName() {
		return "_" + width + "x" + height;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setProportion(boolean proportion) {
		this.proportion = proportion;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
