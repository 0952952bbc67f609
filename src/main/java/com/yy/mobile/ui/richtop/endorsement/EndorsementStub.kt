/*
 * Declares an empty class that has no members or behavior.
 */
package com.yy.mobile.ui.richtop.endorsement

class EndorsementStub
