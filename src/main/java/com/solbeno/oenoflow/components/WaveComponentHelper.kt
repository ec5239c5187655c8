/*
 * Builds animated wave outlines for a region filled to fillPercent and turns one frame at a time
 * into a closed Path. onSizeChanged stores the drawing bounds and precomputes waveModelList: one
 * random wave for each entry of config.waveDeviationList, each blended into the next (the last
 * wraps to the first) over numFrames steps. A caller then selects a frame with
 * setActiveWavePointList and draws getPercentFilledPath. The wave heights reflect fillPercent only
 * as of the last updateWaveModelList call, so changing fillPercent alone moves only the path's
 * starting point.
 */
package com.solbeno.oenoflow.components

import android.graphics.Path
import android.graphics.PointF

class WaveComponentHelper(
    var fillPercent: Int
) {
    var width: Int = 0
    var height: Int = 0
    var startX: Float = 0f
    var endX: Float = 0f
    var topFillPadding: Int = 0
    var bottomFillPadding: Int = 0
    var bottomPadding: Int = 0


    // When false, a filled path is only built for fill percents from 1 to 99
    var canFillTo100: Boolean = true

    var config: WaveDisplayConfig = WaveDisplayConfig()
    var waveModelList: MutableList<WaveDisplayModel> = mutableListOf()
    /**
     * Holds its own list of the chosen frame's dots, so clearing or rebuilding waveModelList
     * leaves the frame being drawn unchanged.
     */
    private val activeWaveDisplayModel = WaveDisplayModel()

    fun onSizeChanged(width: Int, height: Int, startX: Float, endX: Float) {
        this.height = height
        this.width = width
        this.startX = startX
        this.endX = endX

        updateWaveModelList()
    }

    fun deinitialize() {
        waveModelList.clear()
        activeWaveDisplayModel.waveDots.clear()
    }

    fun updateWaveModelList() {
        waveModelList = getWavePointsBetweenPaths()
    }

    /**
     * animIdx must lie in 0 until waveModelList.size; with the default config that is 4 waves × 31
     * steps = 124 frames, and the list is empty until onSizeChanged runs.
     */
    fun setActiveWavePointList(animIdx: Int) {
        activeWaveDisplayModel.waveDots.clear()
        activeWaveDisplayModel.waveDots.addAll(waveModelList[animIdx].waveDots)
    }

    fun getPercentFilledPath(): Path {
        val filledPath = Path()
        // When canFillTo100 is false, a fillPercent of 0, 100 or anything outside 1..99 returns an
        // empty path.
        if (canFillTo100 || fillPercent in 1..99) {
            // Example: height 200, topFillPadding 10, bottomPadding 10 and fillPercent 75 give 180
            // × 25 / 100 = 45, so the path starts at y 55.
            val top = (height - topFillPadding - bottomPadding).toFloat() * (100 - fillPercent) / 100f
            val waveOffsets = activeWaveDisplayModel.waveDots.map { it.point }

            if (waveOffsets.isEmpty()) return filledPath

            filledPath.moveTo(startX, top + topFillPadding)

            // Each segment uses the current dot as both control points and ends at the midpoint to
            // the next dot, so the curve passes through the midpoints and bends toward each dot.
            for (i in 0 until waveOffsets.size - 1) {
                val currentPoint = waveOffsets[i]
                val nextPoint = waveOffsets[i + 1]
                val midPoint = midPoint(currentPoint, nextPoint)

                filledPath.cubicTo(
                    currentPoint.x, currentPoint.y,
                    currentPoint.x, currentPoint.y,
                    midPoint.x, midPoint.y
                )
            }

            // End the curve smoothly
            val lastPoint = waveOffsets[waveOffsets.size - 1]
            // Requires at least two dots, which the default 14 points per wave provide.
            val firstPoint = waveOffsets[waveOffsets.size - 2] // Previous point for smooth ending

            val endControlPoint = midPoint(lastPoint, firstPoint)

            filledPath.cubicTo(
                endControlPoint.x, endControlPoint.y,
                endControlPoint.x, endControlPoint.y,
                lastPoint.x, lastPoint.y
            )

            // The bottom edge runs along height minus bottomPadding, closing the area under the
            // wave.
            filledPath.lineTo(endX, height.toFloat() - bottomPadding)
            filledPath.lineTo(startX, height.toFloat() - bottomPadding)
            filledPath.close()
        }

        return filledPath
    }


    // Interpolates between consecutive wave levels and regroups the result into one model per frame
    private fun getWavePointsBetweenPaths(): MutableList<WaveDisplayModel> {
        val deviationPairs = config.waveDeviationList
        val allPoints = getAllWavePoints(config.numOfPoints, deviationPairs)

        val waveDisplayModelList = mutableListOf<WaveDisplayModel>()
        val pointsBetween = mutableMapOf<Int, MutableList<WaveDot>>()

        // Each level is paired with the next and the last with level 0, so the frames loop back to
        // the first wave without a jump.
        allPoints.forEachIndexed { dotLevel, dots ->
            val isLastDot = dotLevel + 1 == allPoints.size

            if (allPoints.size > dotLevel + 1 || isLastDot) {
                val secondDots: List<WaveDot> =
                    if (!isLastDot) allPoints[dotLevel + 1] else allPoints[0]

                dots.forEachIndexed { pointIndex, dotFrom ->
                    val dotTo = secondDots[pointIndex]
                    val pointsBetweenDots = generateBetweenPoints(dotFrom, dotTo)
                    // Appends this level's steps to the point's running list, so each
                    // pointsBetween entry ends up holding levels × (numFrames + 1) positions in
                    // level order.
                    pointsBetween[pointIndex] = pointsBetween[pointIndex]?.toMutableList()?.apply {
                        addAll(pointsBetweenDots)
                    } ?: pointsBetweenDots.toMutableList()
                }
            }
        }

        // Turns the per-point lists into per-frame models; the keys run from 0 until numOfPoints,
        // so the inclusive upper key is never present and let skips it.
        pointsBetween[0]?.forEachIndexed { index, _ ->
            val waveDisplayModel = WaveDisplayModel()

            (0..config.numOfPoints).forEach { i ->
                pointsBetween[i]?.let {
                    waveDisplayModel.waveDots.add(it[index])
                }
            }

            waveDisplayModelList.add(waveDisplayModel)
        }

        return waveDisplayModelList
    }

    /**
     * Returns numFrames + 1 evenly spaced positions that include both ends; for example, y 50 to
     * 56 over 30 frames steps by 0.2. numFrames must be above zero because it is the divisor.
     */
    private fun generateBetweenPoints(waveDotFrom: WaveDot, waveDotTo: WaveDot): MutableList<WaveDot> {
        val waveDots = mutableListOf<WaveDot>()

        (0..config.numFrames).forEach { i ->
            val fromX = waveDotFrom.point.x
            val toX = waveDotTo.point.x
            val fromY = waveDotFrom.point.y
            val toY = waveDotTo.point.y

            val xDiff = (toX - fromX) / config.numFrames
            val yDiff = (toY - fromY) / config.numFrames
            waveDots.add(WaveDot(PointF(
                fromX + xDiff * i,
                fromY + yDiff * i
            )))
        }

        return waveDots
    }

    // Builds one randomized wave per deviation value
    private fun getAllWavePoints(numOfPoints: Int, deviationPairs: List<Float>): List<List<WaveDot>> {
        val waveDots = mutableListOf<List<WaveDot>>()

        deviationPairs.forEach { yDeviation ->
            val top1 = (height - topFillPadding - bottomPadding).toFloat() * (100 - fillPercent) / 100f + topFillPadding
            // Keeps each wave at least 1 + yDeviation from both edges so its random dips stay
            // inside the view; coerceIn throws if height is under 2 × (1 + yDeviation).
            val top = top1.clampedTo(minValue = 1f + yDeviation, maxValue = (height - (1f + yDeviation)))

            val wavePoints = getWavePoints(
                numOfPoints = numOfPoints,
                startY = top,
                yDeviation = yDeviation
            ).map { WaveDot(it) }
            waveDots.add(wavePoints)
        }

        return waveDots
    }

    private fun getWavePoints(numOfPoints: Int, startY: Float, yDeviation: Float): List<PointF> {
        var currentX = startX
        // This reduces to endX - startX.
        val pointsWidth = (width - (width - endX + currentX))
        val controlPoints = mutableListOf<PointF>().apply {
            add(PointF(startX, startY))
        }

        // Example: startX 0, endX 280 and 14 points give segments of 20, so each step advances by
        // a random 16 to 24.
        val segmentWidth = pointsWidth / numOfPoints
        val halfSegment = 0.2f * segmentWidth

        (0 until numOfPoints - 2).forEach { _ ->
            currentX = Float.random(currentX + (segmentWidth - halfSegment), currentX + (segmentWidth + halfSegment))
            val changeY = Float.random(startY - yDeviation, startY + yDeviation)

            controlPoints.add(PointF(currentX, changeY))
        }

        // The last point sits at the full width rather than endX, at the unvaried startY.
        controlPoints.add(PointF(width.toFloat(), startY))

        return controlPoints
    }

    private fun midPoint(between: PointF, and: PointF): PointF {
        return PointF(
            (between.x + and.x) / 2,
            (between.y + and.y) / 2
        )
    }


}
