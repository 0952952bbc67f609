/*
 * An empty class with no fields or methods.
 */
package com.yy.mobile.ui.record;

public class RecordEntrance {

}
