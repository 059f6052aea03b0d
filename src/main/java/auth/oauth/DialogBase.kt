/*
 * Holds a dialog's action and parameters; dialogUri stays null until a subclass assigns it.
 */
package auth.oauth

import android.net.Uri
import android.os.Bundle

/**
 * A web dialog for the action [uri] with its [parameters]; a subclass sets the page's [dialogUri].
 */
open class DialogBase(val uri: String?, val parameters: Bundle?) {
    var dialogUri: Uri? = null
}
