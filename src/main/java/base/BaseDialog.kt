/*
 * Base for dialogs shown with showDialog. onCreateView inflates the layout and keeps its root in
 * viewDialog; onActivityCreated sizes the window and then calls bindViews. shouldShow implements
 * DialogRequest for callers that need to know whether the dialog is visible.
 */
package base

import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Inflates the layout as the dialog's content, sizes the dialog's window to the layout root's width,
 * then calls bindViews.
 */
abstract class BaseDialog(private val layoutId: Int) : DialogFragment(), DialogRequest {

    lateinit var viewDialog: View
        private set

    /**
     * True only when the fragment is resumed and its dialog exists and is showing; a null dialog
     * gives false.
     */
    override val shouldShow: Boolean
        get() = isResumed && dialog?.isShowing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // inflated in a frame (a dialog gets no container) so that the root keeps its layout width
        viewDialog = inflater.inflate(layoutId, container ?: FrameLayout(inflater.context), false)
        return viewDialog
    }

    // The framework sets its dialog up here (content, cancelable flag): bindViews runs after it, so its own settings stay
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The width in the root's layout params, for example MATCH_PARENT or a fixed pixel size,
        // becomes the window width, while the height wraps the content.
        val width = viewDialog.layoutParams.width
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        bindViews()
    }

    abstract fun bindViews()

    fun showDialog(fm: FragmentManager, tag: String) = show(fm, tag)

    /**
     * Throws IllegalStateException whenever context is null, as it is before attach or after
     * detach.
     */
    fun requireContext(): Context = context ?: throw IllegalStateException("$this not attached to a context.")
}
