/*
 * Holds a label and a badge count, which defaults to zero.
 */
package com.solbeno.oenoflow.models.data

class LinkedBadgedCellViewModel constructor(var label: String, var badgeCount: Int = 0){}
