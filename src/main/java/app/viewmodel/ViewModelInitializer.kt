package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Initializer of the viewModel class
 */
class ViewModelInitializer<T : ViewModel>(
    val viewModelClass: Class<T>,
    val initializer: (creationExtras: CreationExtras) -> T,
)
