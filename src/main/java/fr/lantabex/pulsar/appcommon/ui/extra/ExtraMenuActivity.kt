/*
 * Builds the extra menu screen in initView. The title and subtitle come from fixed strings. The
 * list gets one ExtraMenuStepAdapter row for each flag that the configuration's extra menu module
 * enables, built from that flag's texts, icon and navigation key.
 */
package fr.lantabex.pulsar.appcommon.ui.extra

import android.os.Bundle
import fr.lantabex.pulsar.appcommon.R
import fr.lantabex.pulsar.appcommon.configuration.findExtraMenuModule
import fr.lantabex.pulsar.appcommon.databinding.ExtraMenuActivityBinding
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.ui.recyclerview.configureLayoutManager
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter

/**
 * The extra menu tab: the entries the "extra_menu" module turns on, each opening its screen.
 */
class ExtraMenuActivity : AbstractActivity() {

    private lateinit var binding: ExtraMenuActivityBinding

    override fun initView(savedInstanceState: Bundle?) {
        binding = ExtraMenuActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.title.setText(R.string.extra_menu_title)
        binding.subtitle.setText(R.string.extra_menu_subtitle)
        binding.recyclerView.configureLayoutManager()
        // The rows are built once, when the view is set up, in the enum's declaration order; with
        // no flag enabled the list is empty but the titles still show.
        binding.recyclerView.adapter = GenericRecyclerViewAdapter(
            appConfiguration.findExtraMenuModule().enabledExtraMenuFeatures().map {
                // A tap hands the row's pulsarRef, which is the flag's navigationKey, to
                // navigationRouter with this screen as the origin.
                ExtraMenuStepAdapter(
                    ExtraMenuItem(getString(it.titleRes), getString(it.descriptionRes), it.iconRes, it.navigationKey)
                ) { item -> navigationRouter.navigate(this, item.pulsarRef) }
            }
        )
    }
}
