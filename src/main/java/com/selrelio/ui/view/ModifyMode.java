/*
 * Plain three-constant enum with no data or behaviour of its own.
 */
package com.selrelio.ui.view;

/**
 * What a drag does to a {@link CropHighlightView}: nothing, move it, or resize it.
 */
enum ModifyMode {
	None, Move, Grow
}
