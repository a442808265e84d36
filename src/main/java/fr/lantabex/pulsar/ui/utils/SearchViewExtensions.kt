package fr.lantabex.pulsar.ui.utils

import androidx.appcompat.widget.SearchView

/**
 * The app's look of a search field: always open (not an icon to tap) and not submitting on its
 * own, since lists filter as the user types.
 */
fun SearchView.applyDefaultStyle() {
    setIconifiedByDefault(false)
    isSubmitButtonEnabled = false
    maxWidth = Int.MAX_VALUE
}
