/*
 * Holds five nullable cost figures; nothing here computes or checks them.
 */
package com.cyrovel

class OperatingCost(val electricity: Float?, val water: Float?,
                    val chems: Float?,  val wineLoss: Float?,
                    val normalizedCost: Float?)
