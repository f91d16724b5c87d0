package com.selrelio.ui.view;

/**
 * Interface with no methods, so implementing it only tags a type.
 */
public interface Marker {
}
