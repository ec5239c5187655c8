/*
 * Declares TintableImageView as an empty class with no supertype or members.
 */
package com.fenlavo.emobakotlin.widgets.controls

class TintableImageView
