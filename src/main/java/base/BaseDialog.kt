package base

import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates the layout as the dialog's content, then calls bindViews.
 */
abstract class BaseDialog(private val layoutId: Int) : DialogFragment(), DialogRequest {

    lateinit var viewDialog: View
        private set

    override val shouldShow: Boolean
        get() = isResumed && dialog?.isShowing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewDialog = inflater.inflate(layoutId, container, false)
        return viewDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    abstract fun bindViews()

    fun showDialog(fm: FragmentManager, tag: String) = show(fm, tag)

    fun requireContext(): Context = context ?: throw IllegalStateException("$this not attached to a context.")
}
