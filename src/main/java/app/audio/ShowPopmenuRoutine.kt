/*
 * Shows the popup held in the captured reference, whose element must be set first, then cancels
 * the coroutine.
 */
package app.audio

import androidx.appcompat.view.menu.MenuPopupHelper
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.cancel

class ShowPopmenuRoutine(private val menuRef: Ref.ObjectRef<MenuPopupHelper>) {
    suspend operator fun invoke() {
        menuRef.element.show()
        coroutineContext.cancel()
    }
}
