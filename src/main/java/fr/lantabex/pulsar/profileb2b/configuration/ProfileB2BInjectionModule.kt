/*
 * Builds the B2B profile Koin module by running install on it. install registers one view model
 * factory whose four constructor arguments are each resolved from the Koin graph.
 */
package fr.lantabex.pulsar.profileb2b.configuration

import fr.lantabex.pulsar.profileb2b.ui.main.UserProfileB2BViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val profileB2BInjectionModule: Module = module {
    install(this)
}

/**
 * Public, so the same definitions can also be added to another module.
 */
fun install(module: Module) {
    module.viewModels()
}

private fun Module.viewModels() {
    viewModel {
        UserProfileB2BViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }
}

/**
 * The Koin definitions of the B2B profile, as the application loads them.
 */
fun getProfileB2BModule(): Module = profileB2BInjectionModule
