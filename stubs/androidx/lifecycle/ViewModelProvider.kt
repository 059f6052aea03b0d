// Stand-in for androidx.lifecycle.ViewModelProvider (AndroidX is not served): only its Factory.
package androidx.lifecycle

import app.viewmodel.CreationExtras

class ViewModelProvider {
    interface Factory {
        fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T
    }
}
