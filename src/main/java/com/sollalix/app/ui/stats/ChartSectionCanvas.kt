/*
 * Renders a weight history as a line chart on a 200dp-tall canvas. ChartSection finds a padded min
 * and max from the weights and the target, puts them into ChartData, and the drawing routine
 * places each weight by its distance below the max as a share of the range. Layers go grid, dashed
 * target, filled area, line, then dots and labels, so each later layer sits on top. With fewer
 * than two weights, only the grid and target line appear.
 */
package com.sollalix.app.ui.stats

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sollalix.app.ui.theme.ChartFill as chartFill
import com.sollalix.app.ui.theme.ChartLine as chartLine
import com.sollalix.app.ui.theme.ChartTargetLine as chartTargetLine
import com.sollalix.app.ui.theme.Divider as divider
import com.sollalix.app.ui.theme.TextPrimary as textPrimary

private fun DrawScope.drawChartSection(data: ChartData, measurer: TextMeasurer) {
    // Padding is in pixels; the right edge reuses the left value.
    val pl = 8f; val pt = 8f; val pb = 8f
    val cw = size.width - pl * 2
    val ch = size.height - pt - pb
    // A canvas no wider than both side paddings draws nothing.
    if (cw <= 0f) return

    // 가로 그리드
    repeat(5) { i ->
        val y = pt + ch * i / 4f
        drawLine(divider.copy(alpha = 0.3f), Offset(pl, y), Offset(size.width - pl, y), strokeWidth = 0.5f)
    }

    // 목표 점선
    val ty = pt + (ch * ((data.maxWeight - data.targetWeight) / data.weightRange)).toFloat()
    // Higher weights sit nearer the top: with min 67, max 73 and target 68, the dashed line falls
    // 5/6 of the way down the plot.
    drawLine(chartTargetLine.copy(alpha = 0.5f), Offset(pl, ty), Offset(size.width - pl, ty),
        strokeWidth = 2f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f), 0f))

    if (data.weights.size < 2) return

    // Points are spaced evenly, so the first sits at the left padding and the last at the right
    // padding.
    val step = cw / (data.weights.size - 1).coerceAtLeast(1)
    val pts = data.weights.mapIndexed { i, w ->
        Offset(pl + i * step, pt + (ch * ((data.maxWeight - w) / data.weightRange)).toFloat())
    }

    // fill
    val fp = Path().apply {
        // The fill starts at the plot bottom, runs up through every point and drops back down, so
        // the area under the line is shaded.
        moveTo(pts.first().x, pt + ch)
        pts.forEach { lineTo(it.x, it.y) }
        lineTo(pts.last().x, pt + ch)
        close()
    }
    drawPath(fp, chartFill)

    // line
    val lp = Path().apply {
        moveTo(pts.first().x, pts.first().y)
        pts.drop(1).forEach { lineTo(it.x, it.y) }
    }
    drawPath(lp, chartLine, style = Stroke(width = 3f, cap = StrokeCap.Round, join = StrokeJoin.Round))

    // data points + value labels
    pts.forEachIndexed { i, p ->
        drawCircle(Color.White, radius = 5f, center = p)
        drawCircle(chartLine, radius = 3f, center = p)

        val label = "%.1f".format(data.weights[i])
        val result = measurer.measure(
            AnnotatedString(label),
            TextStyle(color = textPrimary, fontSize = 10.sp)
        )
        // Each one-decimal label is centred over its point, 24px above it.
        drawText(result, topLeft = Offset(p.x - result.size.width / 2f, p.y - 24f))
    }
}

/**
 * Weights oldest to newest; the range holds the target line and 1 kg above and below, so it is
 * never zero and the top labels stay inside.
 */
@Composable
internal fun ChartSection(weights: List<Double>, targetWeight: Double) {
    val measurer = rememberTextMeasurer()
    val min = minOf(weights.minOrNull() ?: targetWeight, targetWeight) - 1.0
    val max = maxOf(weights.maxOrNull() ?: targetWeight, targetWeight) + 1.0
    val data = ChartData(weights, min, max, max - min, targetWeight)
    Canvas(Modifier.fillMaxWidth().height(200.dp)) { drawChartSection(data, measurer) }
}
