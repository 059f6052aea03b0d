// Stand-in for androidx.lifecycle.ViewModel (AndroidX is not served): the base of view models.
package androidx.lifecycle

abstract class ViewModel
