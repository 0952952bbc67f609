/*
 * Empty class with no fields or methods.
 */
package com.yy.mobile.ui.mobilelive.replay;

public class ReplayPlaceholder {

}
