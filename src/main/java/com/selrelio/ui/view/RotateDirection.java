/*
 * Plain two-constant enum with no data or behaviour of its own.
 */
package com.selrelio.ui.view;

/**
 * Direction of a quarter turn of a {@link RotateImageView}.
 */
public enum RotateDirection {
	LEFT, RIGHT
}
