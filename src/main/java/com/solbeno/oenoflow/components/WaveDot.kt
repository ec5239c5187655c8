/*
 * One mutable wave point, in the coordinates of the bounds passed to onSizeChanged.
 */
package com.solbeno.oenoflow.components

import android.graphics.PointF

class WaveDot(
    var point: PointF,
)
