/*
 * The three background jobs the activity can run; listeners branch on the current one.
 */
package com.fendefen.unzip;

public enum OperationType {
	Extract,
	ExtractOther,
	Compress
}
