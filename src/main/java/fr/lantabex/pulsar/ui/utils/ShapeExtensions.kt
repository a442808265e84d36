package fr.lantabex.pulsar.ui.utils

import android.content.Context
import androidx.annotation.DimenRes
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.Shapeable

/**
 * Rounds the corners of [shapeable] by the dimension [cornerRes], with [elevationRes] as its
 * elevation when the view has one.
 */
fun Shapeable.applyShapeable(context: Context, @DimenRes cornerRes: Int, @DimenRes elevationRes: Int) {
    val corner = context.resources.getDimension(cornerRes)
    shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(corner).build()
    (this as? android.view.View)?.elevation = context.resources.getDimension(elevationRes)
}
