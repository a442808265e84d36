package fr.lantabex.pulsar.accountssdk.ui.synthesis

/**
 * Where a row stands in a group of rows drawn as one block: first ([TOP]), inside ([MIDDLE]),
 * last ([BOTTOM]); [COLLAPSED] for a group header whose rows are hidden, [NONE] outside any group.
 */
enum class Grouping {
    TOP,
    MIDDLE,
    BOTTOM,
    COLLAPSED,
    NONE
}
