/*
 * Builds a ViewModel by looking up the initializer registered for the requested class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// Factory from initializers class
class InitializerViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Only exact class matches count; every match runs, the last one's result wins, and no
        // match throws IllegalArgumentException.
        return initializers
            .filter { it.viewModelClass == modelClass }
            .map { it.initializer(extras) as? T }
            .lastOrNull()
            ?: throw IllegalArgumentException(
                "No initializer set for given class ${modelClass.name}",
            )
    }
}
