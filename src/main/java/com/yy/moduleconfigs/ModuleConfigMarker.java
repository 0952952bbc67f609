/*
 * Empty class with no fields or methods; only its type exists.
 */
package com.yy.moduleconfigs;

public class ModuleConfigMarker {
}
